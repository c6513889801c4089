/*
 * Drives a horizontal widget that pairs a clock area with one saved city's current weather: name,
 * temperature, description and icon. onUpdate (for the ids the system passes) and onReceive (for
 * the custom refresh action) both obtain views from getRemoteViews. That method picks a city from
 * the database list and parses its cached weather JSON from preferences. An empty city list gives
 * a hint-only layout. Missing or unparsable weather gives null, so nothing is pushed and the
 * widget keeps its last content. The built views also attach taps that open MainActivity, the
 * system alarm list and a calendar activity.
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
import com.callano.weather_v6.util.GetWeatherTxtUtil;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 横天气时间小部件
 */
public class WeatherTimeLLSimpleWidget extends AppWidgetProvider {
    /**
     * Refresh action shared with the other widget providers shown; receiving it repaints every
     * instance of this provider.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts are dispatched by the base class to the callbacks further
        // down.
        super.onReceive(context, intent);
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            //获取widgetManager
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // 获取自定义widget对应的视图
            RemoteViews remoteViews = getRemoteViews(context);
            // No views means no cached or parseable weather; the instances then keep whatever they
            // last showed.
            if (remoteViews != null) {
                //更新该类型的所有部件
                ComponentName componentName = new ComponentName(context,
                        WeatherTimeLLSimpleWidget.class);
                // One call by ComponentName covers every placed instance of this widget type.
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        }

    }

    // 更新单个widget
    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager,
                                int widgetId) {
        // getRemoteViews rereads storage on every call, so each id costs a database and
        // preferences read.
        RemoteViews remoteViews = getRemoteViews(context);
        if (remoteViews != null) {
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }


    }

    /**
     * Three outcomes: a hint-only layout for an empty city list, null when weather is missing or
     * its JSON fails to parse, and the full clock-plus-weather layout otherwise.
     */
    private RemoteViews getRemoteViews(Context context) {
        RemoteViews views;
        //获取城市列表
        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
        // With no saved city, all clock and weather views are hidden, including the divider image
        // hint_line, leaving only the hint.
        if (list.size() == 0) {
            //显示默认
            views = new RemoteViews(context.getPackageName(), R.layout.weather_time_llsimple_widget);
            views.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            views.setViewVisibility(R.id.widget_clock_day_clock, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_clock_aa, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_title, View.GONE);
            views.setViewVisibility(R.id.hint_line, View.GONE);
            views.setViewVisibility(R.id.widget_city, View.GONE);
            views.setViewVisibility(R.id.widget_real_temp, View.GONE);
            views.setViewVisibility(R.id.widget_real_status, View.GONE);
            views.setViewVisibility(R.id.widget_weather_iv, View.GONE);
            //设置颜色
            String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            // Only the exact value "暗色" gives #424242 text; null or anything else gives #ffffff.
            if (widgetColor != null && widgetColor.equals("暗色")) {
                views.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            } else {
                views.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }

            return views;
        } else {
            String locCityName = null;
            // The scan does not stop at the first match, so the last city flagged as the location
            // city is used.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isLocationCity()) {
                    locCityName = list.get(i).getCityName() + "--" +
                            list.get(i).getCity_province_country();
                }
            }
            // Fallback to the first list entry; the key is name + "--" + getCity_province_country,
            // e.g. "A--B".
            if (locCityName == null) {
                locCityName = list.get(0).getCityName() + "--" + list.get(0)
                        .getCity_province_country();
            }
            //获取天气数据
            String weatherStr = PrefsUtil.getInfoFromPrefs(context, locCityName + "--weatherInfo");
            // Weather is looked up under "<key>--weatherInfo", e.g. "A--B--weatherInfo"; absent
            // data ends here with null.
            if (weatherStr != null) {
                try {
                    WeatherRootBean weatherRootBean = WeatherJsonParser
                            .getWeatherInfo(weatherStr);
                    //设置widget信息
                    views = new RemoteViews(context.getPackageName(), R.layout.weather_time_llsimple_widget);
                    views.setViewVisibility(R.id.hint_tv, View.GONE);
                    // The clock and date views get no text from this code; here they are only
                    // shown, coloured and given click targets.
                    views.setViewVisibility(R.id.widget_clock_day_clock, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_clock_aa, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_title, View.VISIBLE);
                    views.setViewVisibility(R.id.hint_line, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_city, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_real_temp, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_real_status, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_weather_iv, View.VISIBLE);
                    // Only the part before the first "--" is shown, e.g. "A--B" becomes "A".
                    views.setTextViewText(R.id.widget_city, locCityName.split("--")[0]);
                    // The (int) cast truncates toward zero, e.g. 23.7 shows "23 ℃" and -3.6 shows
                    // "-3 ℃".
                    views.setTextViewText(R.id.widget_real_temp, String.valueOf
                            ((int)weatherRootBean.getResult()
                                    .getRealtime().getTemperature()) + " ℃");
                    // The description text and, further down, the icon are both derived from the
                    // realtime skycon value.
                    views.setTextViewText(R.id.widget_real_status, GetWeatherTxtUtil
                            .getWeatherTxt(weatherRootBean.getResult()
                                    .getRealtime().getSkycon()));
                    //设置颜色
                    String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    // Dark mode also swaps the divider to hint_line_dark; the divider is switched
                    // by image resource because it takes no text colour.
                    if (widgetColor != null && widgetColor.equals("暗色")) {
                        views.setTextColor(R.id.widget_clock_day_clock, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_clock_day_clock_aa, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_clock_day_title, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_city, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_real_temp, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_real_status, Color.parseColor("#424242"));
                        views.setImageViewResource(R.id.hint_line, R.mipmap.hint_line_dark);
                    } else {
                        views.setTextColor(R.id.widget_clock_day_clock, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_clock_day_clock_aa, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_clock_day_title, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_city, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_real_temp, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_real_status, Color.parseColor("#ffffff"));
                        // Light mode uses the plain hint_line image for the divider.
                        views.setImageViewResource(R.id.hint_line, R.mipmap.hint_line);
                    }
                    views.setImageViewResource(R.id.widget_weather_iv, GetImageUtil
                            .getWidgetImage(context, weatherRootBean.getResult()
                            .getRealtime().getSkycon()));
                    //开启界面的意图
                    Intent buttonIntent = new Intent(context, MainActivity.class);
                    // Request code 0 is reused for all three PendingIntents; they stay distinct
                    // because their intents differ in target class or action.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                            buttonIntent, 0);
                    // Tapping the ll_weather area opens MainActivity.
                    views.setOnClickPendingIntent(R.id.ll_weather, pendingIntent);
                    //查看闹钟的点击事件
                    Intent clockIntent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
                    // Tapping the ll_clock area fires the platform AlarmClock.ACTION_SHOW_ALARMS
                    // intent, which the system resolves to whichever app handles it.
                    PendingIntent clockPendIntent = PendingIntent.getActivity(context, 0,
                            clockIntent, 0);
                    views.setOnClickPendingIntent(R.id.ll_clock, clockPendIntent);
                    //查看日历的点击事件
                    Intent dateIntent = new Intent();
                    // The calendar is addressed by explicit package and class name rather than by
                    // an action.
                    ComponentName cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                    dateIntent.setComponent(cn);
                    PendingIntent datePendIntent = PendingIntent.getActivity(context, 0,
                            dateIntent, 0);
                    // Only the widget_clock_day_title view opens the calendar.
                    views.setOnClickPendingIntent(R.id.widget_clock_day_title, datePendIntent);
                    return views;
                } catch (JSONException e) {
                    // A parse error is logged, and null tells the caller to leave the widget as it
                    // is.
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }

    }

    /**
     * Every id receives identical views built anew per id; a null result skips that id.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        //循环更新widget
        for (int i : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, i);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    /**
     * Adds nothing on first placement or final removal beyond the base class.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }
}
