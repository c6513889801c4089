/*
 * Builds a clock-and-weather widget for one chosen city. It has hour and minute views, a line with
 * the sky description and temperature, a line with the city name and air quality, and a weather
 * icon. The system update callback and a custom broadcast both go through getRemoteViews. That
 * method reads the saved city list and the weather JSON cached in prefs under the city's key. It
 * returns a hint-only view when no city is saved, and null when no cached data parses, in which
 * case no update is pushed.
 */
package com.callano.weather_v6.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.provider.AlarmClock;
import android.view.View;
import android.widget.RemoteViews;

import com.callano.weather_v6.MainActivity;
import com.callano.weather_v6.R;
import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.entity.forweather.WeatherJsonParser;
import com.callano.weather_v6.entity.forweather.WeatherRootBean;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.GetAQIqltyUtil;
import com.callano.weather_v6.util.GetImageUtil;
import com.callano.weather_v6.util.GetWeatherTxtUtil;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implementation of App Widget functionality.
 */
public class ClockDayTimeVerticalWidget extends AppWidgetProvider {

    /**
     * On this custom broadcast action, all instances of this provider are redrawn through one
     * ComponentName update, rather than per id.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base method runs first so that standard widget broadcasts are still dispatched to
        // onUpdate and the other callbacks.
        super.onReceive(context, intent);
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = getRemoteViews(context);
            if (remoteViews != null) {
                ComponentName componentName = new ComponentName(context, ClockDayTimeVerticalWidget.class);
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        }
    }

    /**
     * Updates a single id; when getRemoteViews gives null, that widget keeps its previous views.
     */
    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId){
        RemoteViews remoteViews = getRemoteViews(context);
        if (remoteViews != null) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    private RemoteViews getRemoteViews(Context context){
        //0 获取城市信息
        ArrayList<CityInfo> cityInfoArrayList = DBUtil.getCitysFromDb();
        // With no saved city, the clock, weather lines and icon are all hidden and only the hint
        // is shown.
        if (cityInfoArrayList.size() == 0) {//暂未添加城市
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clock_day_time_vertical_widget);
            remoteViews.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.clock_hh, View.GONE);
            remoteViews.setViewVisibility(R.id.clock_mm, View.GONE);
            remoteViews.setViewVisibility(R.id.clock_day_title, View.GONE);
            remoteViews.setViewVisibility(R.id.clock_day_subtitle, View.GONE);
            remoteViews.setViewVisibility(R.id.clock_day_icon, View.GONE);
            // The hint is dark gray when the widget_color pref is 暗色, and white otherwise,
            // including when the pref is missing.
            String colorType = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            if (colorType != null && colorType.equals("暗色")) {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            } else {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }
            return remoteViews;
        } else {
            String key = null;
            // Every city is scanned with no break, so when more than one is marked as the location
            // city, the last one found supplies the key.
            for (int i = 0; i < cityInfoArrayList.size(); i++) {
                if(cityInfoArrayList.get(i).isLocationCity()) {
                    key = cityInfoArrayList.get(i).getCityName() + "--" + cityInfoArrayList.get(i).getCity_province_country();
                }
            }
            // With no location city, the first saved city is used; the list cannot be empty in
            // this branch.
            if(key == null){//没有定位城市
                key = cityInfoArrayList.get(0).getCityName() + "--" + cityInfoArrayList.get(0).getCity_province_country();
            }
            //1 获取天气数据
            String json = PrefsUtil.getInfoFromPrefs(context, key + "--weatherInfo");
            if (json != null) {
                try {
                    WeatherRootBean weatherRootBean = WeatherJsonParser.getWeatherInfo(json);
                    //更新
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.clock_day_time_vertical_widget);
                    // Brings back every weather and clock view and hides the hint, undoing the
                    // empty-list layout.
                    remoteViews.setViewVisibility(R.id.hint_tv, View.GONE);
                    remoteViews.setViewVisibility(R.id.clock_hh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.clock_mm, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.clock_day_title, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.clock_day_subtitle, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.clock_day_icon, View.VISIBLE);
                    // The sky text from GetWeatherTxtUtil is followed by the temperature truncated
                    // to int, so 23.8 shows as 23 ℃.
                    remoteViews.setTextViewText(R.id.clock_day_title, GetWeatherTxtUtil.getWeatherTxt(weatherRootBean.getResult().getRealtime().getSkycon()) + " " + String.valueOf((int)weatherRootBean.getResult().getRealtime().getTemperature()) + " ℃");
                    // The city name is the part of the key before the first "--". For example, key
                    // Beijing--China with aqi 57.6 gives "Beijing | AQI 57" followed by the label
                    // from GetAQIqltyUtil.
                    remoteViews.setTextViewText(R.id.clock_day_subtitle, key.split("--")[0] + " | AQI " + (int)weatherRootBean.getResult().getRealtime().getAqi() + " " + GetAQIqltyUtil.getAqiQlty(weatherRootBean.getResult().getRealtime().getAqi()));
                    String colorType = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    if (colorType != null && colorType.equals("暗色")) {
                        // The hour and minute views are only colored and shown here; this code
                        // never sets their text.
                        remoteViews.setTextColor(R.id.clock_hh, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.clock_mm, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.clock_day_title, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.clock_day_subtitle, Color.parseColor("#424242"));
                    } else {
                        remoteViews.setTextColor(R.id.clock_hh, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.clock_mm, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.clock_day_title, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.clock_day_subtitle, Color.parseColor("#ffffff"));
                    }
                    remoteViews.setImageViewResource(R.id.clock_day_icon, GetImageUtil.getWidgetImage(context, weatherRootBean.getResult().getRealtime().getSkycon()));
                    Intent intent = new Intent(context, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    // The weather block opens MainActivity and the time block opens the system
                    // alarm list. The two intents differ, so sharing request code 0 does not merge
                    // their PendingIntents.
                    remoteViews.setOnClickPendingIntent(R.id.ll_clock_day_weather, pendingIntent);
                    PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, new Intent(AlarmClock.ACTION_SHOW_ALARMS), 0);
                    remoteViews.setOnClickPendingIntent(R.id.rl_clock_day_time, pendingIntent2);
                    return remoteViews;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // getRemoteViews runs once per id, so the city list and prefs are read again for each
        // instance.
        for (int appWidgetId : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, appWidgetId);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Adds nothing beyond the base behaviour when the first instance is placed.
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
