/*
 * Fetches a city's weather over HTTP and caches it for the pages, the notification and the
 * widgets. RequestWeather reports the start on the caller's thread, then starts a worker thread.
 * That thread calls get, checks the JSON status, stores the body and the time in PrefsUtil,
 * broadcasts to the widgets and reports success. The success and failure callbacks therefore run
 * on the worker thread. A failed request leaves the previous cache untouched.
 */
package com.callano.weather_v6.util;

import android.content.Context;
import android.content.Intent;

import com.callano.weather_v6.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches a city's weather from the weather service (R.string.weather_service_url) and caches it.
 */
public class RequestWeatherInfo {

    public interface OnRequestWeatherListener {
        void startRequestWeather();

        void requestWeatherSuccess(Context context, String address);

        void requestWeatherFailed();
    }

    /**
     * address is "city--province", latLon is "lon,lat". On success the body is saved under
     * address + "--weatherInfo", the time under address + "--updateInfo", and the widgets are told.
     */
    public static void RequestWeather(final Context context, final String address, final String latLon,
                                      final OnRequestWeatherListener listener) {
        listener.startRequestWeather();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // latLon contains a comma, so it is URL-encoded before being joined to the
                    // configured base URL.
                    String body = get(context, "weather?location=" + URLEncoder.encode(latLon, "UTF-8"));
                    // A body that parses but whose status is not "ok" counts as a failure, and
                    // nothing is cached. A body that is not JSON throws and lands in the catch
                    // below.
                    if (!"ok".equals(new JSONObject(body).optString("status"))) {
                        listener.requestWeatherFailed();
                        return;
                    }
                    // Caching comes before the broadcast and the success callback, so the widgets
                    // and the listener read the new data.
                    PrefsUtil.saveInfoToPrefs(context, address + "--weatherInfo", body);
                    PrefsUtil.saveInfoToPrefs(context, address + "--updateInfo", GetTimeUtil.getCurrentTime());
                    sendBroadcast(context);
                    listener.requestWeatherSuccess(context, address);
                } catch (IOException | JSONException e) {
                    listener.requestWeatherFailed();
                }
            }
        }).start();
    }

    /** GETs pathAndQuery from the weather service and returns the body; any HTTP error throws. */
    public static String get(Context context, String pathAndQuery) throws IOException {
        URL url = new URL(context.getString(R.string.weather_service_url) + pathAndQuery);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Connecting and reading may each take up to 5 seconds before a SocketTimeoutException,
        // which is an IOException and so reaches the caller's catch.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            // getResponseCode sends the request; any final status other than 200 becomes an
            // IOException carrying the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs both on success and on every throw, releasing the connection.
            connection.disconnect();
        }
    }

    /** Tells every widget of this app to draw again. */
    public static void sendBroadcast(Context context) {
        Intent intent = new Intent("com.callano.weather.action.MYWIDGET_UPDATE");
        // Limiting the intent to this package keeps other apps' receivers from getting it.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
