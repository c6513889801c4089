/*
 * Finds the user's city. It picks GPS if that is enabled, otherwise the network provider, and uses
 * that provider's last known position or waits for a single fix with a 15-second timeout. The
 * position is sent as "longitude,latitude" to the city search on a worker thread. The first match
 * is saved as the location city and reported to the listener. startRequestLocation is always
 * called first, on the caller's thread; every later path ends in one call to
 * requestLocationSuccess or requestLocationFailed.
 */
package com.callano.weather_v6;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.callano.weather_v6.entity.forcity.CityJsonParser;
import com.callano.weather_v6.entity.forcity.HeWeather6;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import java.io.IOException;

import org.json.JSONException;

/**
 * Locating: takes one position, asks the city search of the weather service for the nearest city
 * and saves it as the location city.
 */
public class MainActivityBiz {
    /**
     * Milliseconds to wait for a fix before reporting failure, so 15 seconds.
     */
    private static final long LOCATION_TIMEOUT = 15000;

    /**
     * startRequestLocation runs on the caller's thread. The results of the network lookup in
     * findCity arrive on that lookup's worker thread, and a timeout is reported on the main
     * thread.
     */
    public interface OnMainActivityBizListener {
        void startRequestLocation();

        void requestLocationSuccess(Context context, String address, String locationUrl);

        void requestLocationFailed();
    }

    @SuppressLint("MissingPermission")
    public void requestLocation(final Context context, final OnMainActivityBizListener listener) {
        listener.startRequestLocation();
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Example: with GPS off and network on, this gives NETWORK_PROVIDER. With both off it
        // gives null, and findCity then reports that as a failure.
        final String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
                : manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER : null;
        try {
            // A cached position is used at once, with no wait for a fresh fix.
            Location last = provider == null ? null : manager.getLastKnownLocation(provider);
            if (provider == null || last != null) {
                findCity(context, last, listener);
                return;
            }
            // one fix, or a failure when none comes in time
            final Handler handler = new Handler(Looper.getMainLooper());
            final LocationListener locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Cancels the pending timeout so that a failure is not also reported after
                    // this fix.
                    handler.removeCallbacksAndMessages(null);
                    findCity(context, location, listener);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // The fix is delivered on the main looper, the same thread as the timeout handler, so
            // the two never run at the same time.
            manager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Stops waiting, so a late fix cannot start a lookup after failure has been
                    // reported.
                    manager.removeUpdates(locationListener);
                    listener.requestLocationFailed();
                }
            }, LOCATION_TIMEOUT);
        } catch (SecurityException e) {
            // If location permission is missing, the provider calls throw and this reports
            // failure.
            listener.requestLocationFailed();
        }
    }

    private void findCity(final Context context, Location location, final OnMainActivityBizListener listener) {
        if (location == null) {
            listener.requestLocationFailed();
            return;
        }
        // Longitude comes first; for example, 120.15 and 30.28 give "120.15,30.28", which is sent
        // as the city search location.
        final String lonLat = location.getLongitude() + "," + location.getLatitude();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HeWeather6 result = CityJsonParser.getHeWeather6(RequestWeatherInfo.get(context, "city?location=" + lonLat));
                    // An empty basic list also counts as failure, because get(0) below needs at
                    // least one match.
                    if (!"ok".equals(result.getStatus()) || result.getBasic() == null || result.getBasic().isEmpty()) {
                        listener.requestLocationFailed();
                        return;
                    }
                    HeWeather6.Basic city = result.getBasic().get(0);
                    String province = city.getProvinceLine();
                    String latLon = city.getLonLat();
                    // true marks this row as the location city. The boolean result is ignored, so
                    // a row that already exists still leads to success.
                    DBUtil.saveCityInfoToDb(city.getLocation(), province, latLon, true);
                    // address is "city--province line", for example "杭州--浙江, 中国", and locationUrl
                    // is the "lon,lat" string.
                    listener.requestLocationSuccess(context, city.getLocation() + "--" + province, latLon);
                } catch (IOException | JSONException e) {
                    listener.requestLocationFailed();
                }
            }
        }).start();
    }
}
