/*
 * Builds and posts the ongoing weather notification from cached data, without touching the
 * network. It picks a city from DBUtil and reads that city's JSON, cached in PrefsUtil under the
 * same "name--province--weatherInfo" key that RequestWeatherInfo writes. It then fills a custom
 * RemoteViews layout as well as the builder's standard title, text and small icon. When there is
 * no city or no readable cache, everything falls back to an "add a city" title with the app icon.
 * Both methods use one fixed notification ID, so each call replaces the previous notification and
 * cancelNotification removes it.
 */
package com.callano.weather_v6.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.callano.weather_v6.MainActivity;
import com.callano.weather_v6.R;
import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.entity.forweather.WeatherJsonParser;
import com.callano.weather_v6.entity.forweather.WeatherRootBean;

import java.util.ArrayList;

/**
 * The ongoing weather notification: the cached weather of the location city, or of the first city
 * when none is flagged.
 */
public class NotificationUtil {
    /**
     * This ID is shared by notify and cancel; reusing it updates the notification in place instead
     * of stacking new ones.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "MY_CHANNEL_WEATHER";

    public static void createNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // Channels exist only from Android O on. The builder already names CHANNEL_ID, and on
        // those versions a notification posted to a channel that was never created is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "天气通知", NotificationManager.IMPORTANCE_LOW));
        }
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.notification_weather);
        // These defaults stay whenever no city or no usable cache is found; a null subtitle later
        // hides the second line.
        String title = "请先添加城市";
        String subtitle = null;
        int icon = R.mipmap.service_logo;

        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
        if (list.size() != 0) {
            CityInfo city = list.get(0);
            // The loop has no break, so if several cities are flagged the last one in the list
            // wins; with none flagged, the first city stays.
            for (CityInfo cityInfo : list) {
                if (cityInfo.isLocationCity()) {
                    city = cityInfo;
                }
            }
            String json = PrefsUtil.getInfoFromPrefs(context, city.getCityName() + "--" + city.getCity_province_country() + "--weatherInfo");
            // If parsing or any getter throws partway, values assigned before the throw are kept:
            // a failure in the icon lookup still leaves the new title in place.
            try {
                // A missing cache gives null here instead of a parse attempt.
                WeatherRootBean.Result result = json == null ? null : WeatherJsonParser.getWeatherInfo(json).getResult();
                if (result != null) {
                    String skycon = result.getRealtime().getSkycon();
                    // The cast truncates toward zero: 21.5 shows as 21 and -7.5 as -7.
                    title = city.getCityName() + "  " + GetWeatherTxtUtil.getWeatherTxt(skycon) + "  "
                            + (int) result.getRealtime().getTemperature() + " ℃";
                    icon = GetImageUtil.getNotificationImage(context, skycon);
                    // The second line, with the AQI and the forecast summary, appears only in the
                    // 详细 style; any other value, or none, leaves the subtitle null.
                    if ("详细".equals(PrefsUtil.getInfoFromPrefs(context, "notification_style"))) {
                        double aqi = result.getRealtime().getAqi();
                        subtitle = "AQI " + (int) aqi + " " + GetAQIqltyUtil.getAqiQlty(aqi) + "  " + result.getForecast_keypoint();
                    }
                }
            } catch (Exception e) {
                // unreadable cache: the notification asks to refresh like one with no data
            }
        }
        views.setImageViewResource(R.id.notification_weather_icon, icon);
        views.setTextViewText(R.id.notification_weather_title, title);
        views.setTextViewText(R.id.notification_weather_subtitle, subtitle);
        // GONE rather than empty text, so the subtitle line takes no space when there is nothing
        // to show.
        views.setViewVisibility(R.id.notification_weather_subtitle, subtitle == null ? View.GONE : View.VISIBLE);
        String color = PrefsUtil.getInfoFromPrefs(context, "notification_color");
        // the same colours as the update service's notification
        boolean light = color != null && color.equals("亮色");
        // Only the exact value 亮色 selects white text; null or anything else gives dark grey, and
        // the subtitle's grey adds partial alpha.
        views.setTextColor(R.id.notification_weather_title, Color.parseColor(light ? "#ffffff" : "#424242"));
        views.setTextColor(R.id.notification_weather_subtitle, Color.parseColor(light ? "#ffffff" : "#aa424242"));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
        // setOngoing keeps the user from swiping the notification away, and the weather icon
        // doubles as the status-bar small icon.
        builder.setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(subtitle)
                .setCustomContentView(views)
                .setWhen(System.currentTimeMillis());
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID);
    }
}
