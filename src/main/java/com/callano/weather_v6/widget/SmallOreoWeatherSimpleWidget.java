/*
 * Builds a compact weather widget with a sky icon and the current temperature for one selected
 * city, and hands it to AppWidgetManager. Both the system update path and a custom broadcast call
 * getRemoteViews. It loads saved cities and the weather JSON cached under the chosen city's prefs
 * key. With no city it returns a hint-only layout; with no cache entry or unparsable JSON it
 * returns null, and callers then skip the update.
 */
package com.callano.weather_v6.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import com.callano.weather_v6.MainActivity;
import com.callano.weather_v6.R;
import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.entity.forweather.WeatherJsonParser;
import com.callano.weather_v6.entity.forweather.WeatherRootBean;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.GetImageUtil;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implementation of App Widget functionality.
 */
public class SmallOreoWeatherSimpleWidget extends AppWidgetProvider {

    /**
     * Receiving this custom action redraws every instance of this provider together, not just ids
     * supplied by the system.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs the base dispatch first, so regular widget broadcasts still arrive at onUpdate.
        super.onReceive(context, intent);
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            RemoteViews remoteViews = getRemoteViews(context);
            if (remoteViews != null) {
                ComponentName componentName = new ComponentName(context, SmallOreoWeatherSimpleWidget.class);
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        }
    }

    /**
     * Handles one id; on a null result that widget is left unchanged.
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
        // No saved city: only the hint is visible, and the title, subtitle and icon are hidden.
        if (cityInfoArrayList.size() == 0) {//暂未添加城市
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.small_oreo_weather_simple_widget);
            remoteViews.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_day_title, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_day_subtitle, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_day_icon, View.GONE);
            // 暗色 in the widget_color pref selects dark gray text; anything else, or no value,
            // selects white.
            String colorType = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            if (colorType != null && colorType.equals("暗色")) {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            } else {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }
            return remoteViews;
        } else {
            String key = null;
            // Without a break, the last city flagged as the location city decides the key if
            // several are flagged.
            for (int i = 0; i < cityInfoArrayList.size(); i++) {
                if(cityInfoArrayList.get(i).isLocationCity()) {
                    key = cityInfoArrayList.get(i).getCityName() + "--" + cityInfoArrayList.get(i).getCity_province_country();
                }
            }
            // Uses the first saved city as the fallback; this branch runs only with at least one
            // city.
            if(key == null){//没有定位城市
                key = cityInfoArrayList.get(0).getCityName() + "--" + cityInfoArrayList.get(0).getCity_province_country();
            }
            //1 获取天气数据
            String json = PrefsUtil.getInfoFromPrefs(context, key + "--weatherInfo");
            if (json != null) {
                try {
                    WeatherRootBean weatherRootBean = WeatherJsonParser.getWeatherInfo(json);
                    //更新
                    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.small_oreo_weather_simple_widget);
                    // The weather views become visible and the hint is hidden, the opposite of the
                    // empty case.
                    remoteViews.setViewVisibility(R.id.hint_tv, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_day_title, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_day_subtitle, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_day_icon, View.VISIBLE);
                    String colorType = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    if (colorType != null && colorType.equals("暗色")) {
                        remoteViews.setTextColor(R.id.widget_day_title, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.widget_day_subtitle, Color.parseColor("#424242"));
                    } else {
                        remoteViews.setTextColor(R.id.widget_day_title, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_day_subtitle, Color.parseColor("#ffffff"));
                    }
                    remoteViews.setImageViewResource(R.id.widget_day_icon, GetImageUtil.getWidgetImage(context, weatherRootBean.getResult().getRealtime().getSkycon()));
                    // The temperature is truncated toward zero by the int cast, e.g. 18.9 shows 18
                    // ℃ and -0.5 shows 0 ℃.
                    remoteViews.setTextViewText(R.id.widget_day_subtitle, String.valueOf((int)weatherRootBean.getResult().getRealtime().getTemperature()) + " ℃");
                    Intent intent = new Intent(context, MainActivity.class);
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_day_icon, pendingIntent);
                    remoteViews.setOnClickPendingIntent(R.id.widget_day_subtitle, pendingIntent);
                    Intent dayIntent = new Intent();
                    // The title launches the calendar's launch activity by explicit component,
                    // while the icon and temperature launch MainActivity. The intents differ, so
                    // both PendingIntents with request code 0 coexist.
                    ComponentName dayComponent = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                    dayIntent.setComponent(dayComponent);
                    PendingIntent dayPendingIntent = PendingIntent.getActivity(context, 0, dayIntent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_day_title, dayPendingIntent);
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
        // Each id triggers a full rebuild, including a fresh database and prefs read.
        for (int appWidgetId : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        // Just calls the base class; no state is kept for this provider.
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
