/*
 * Builds and pushes a home-screen widget that shows an hour, minute and AM/PM clock, a date, and
 * the current sky text and temperature for one saved city. onUpdate, for each widget id, and
 * onReceive, for a custom refresh action, both call getRemoteViews. getRemoteViews picks a city
 * from the database list and parses that city's cached weather JSON from preferences. An empty
 * city list yields a hint-only view. Missing or unparsable weather yields null, and then no update
 * is sent.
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
import com.callano.weather_v6.util.GetWeatherTxtUtil;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implementation of App Widget functionality.
 */
public class TheNinthWidget extends AppWidgetProvider {
    /**
     * Custom refresh action that onReceive compares against; the same string appears in the other
     * widget providers in this package.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts are dispatched by the base class first; the custom action
        // below is an additional case.
        super.onReceive(context, intent);
        //让广播接收器响应动作
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            //开启桌面小工具管理类
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            //创建远程控件
            RemoteViews remoteViews = getRemoteViews(context);
            // When no view can be built, the widget is not updated; a ComponentName update reaches
            // every instance of this provider at once.
            if (remoteViews != null) {
                //更新小工具
                appWidgetManager.updateAppWidget(new ComponentName(context, TheNinthWidget.class),remoteViews);
            }
        }
    }

    /**
     * Single-id update used by onUpdate; a null result leaves that instance as it was.
     */
    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        //创建远程控件
        RemoteViews remoteViews = getRemoteViews(context);
        if (remoteViews != null) {
            //更新小工具
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Returns one of three results from stored data only: a hint view for an empty city list, a
     * weather view for parsable cached JSON, or null.
     */
    private RemoteViews getRemoteViews(Context context) {
        ArrayList<CityInfo> cityInfoList = DBUtil.getCitysFromDb();
        // No saved cities: the hint is shown and the clock, date and weather views are hidden.
        if (cityInfoList.size() == 0) {
            //用来显示控件名与小工具布局的关系
            RemoteViews remoteViews;
            //创建远程控件，参数：上下文信息，要远程加载的控件布局文件。
            //得到当前应用的包名getPackageName(),Android操作系统通过包名来识别应用
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.the_ninth_widget);
            //让提示语视图可见，天气信息视图不可见
            remoteViews.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_clock_hh, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_clock_mm, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_clock_aa, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_date, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_status, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_temp, View.GONE);
            //颜色
            String widget_color = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            // An unset preference counts as the light style; only the stored value 暗色 switches the
            // hint to black, and otherwise it is white.
            if (widget_color != null && widget_color.equals("暗色")) {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#000000"));
            } else {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }
            return remoteViews;
        } else {
            //获取定位城市
            String city = null;
            // The loop does not stop at a match, so the last city flagged as the location city is
            // used. The key format is name--region.
            for (int i = 0; i < cityInfoList.size(); i++) {
                if (cityInfoList.get(i).isLocationCity()) {
                    city = cityInfoList.get(i).getCityName() + "--" + cityInfoList.get(i).getCity_province_country();
                }
            }
            //获取天气信息
            String weatherInfo = null;
            // Falls back to the first saved city; index 0 exists because the empty list returned
            // earlier.
            if (city == null) {
                //取第一个城市
                weatherInfo = PrefsUtil.getInfoFromPrefs(context, cityInfoList.get(0).getCityName() + "--" + cityInfoList.get(0).getCity_province_country() + "--weatherInfo");
            } else {
                weatherInfo = PrefsUtil.getInfoFromPrefs(context, city + "--weatherInfo");
            }
            // No cached JSON for the chosen city means nothing is shown and null is returned.
            if (weatherInfo != null) {
                try {
                    //解析天气数据
                    WeatherRootBean weatherRootBean = WeatherJsonParser.getWeatherInfo(weatherInfo);
                    //用来显示控件名与小工具布局的关系
                    RemoteViews remoteViews;
                    //创建远程控件，参数：上下文信息，要远程加载的控件布局文件。
                    //得到当前应用的包名getPackageName(),Android操作系统通过包名来识别应用
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.the_ninth_widget);
                    //让提示语视图不可见，天气信息视图可见
                    remoteViews.setViewVisibility(R.id.hint_tv, View.GONE);
                    // Mirrors the hint branch: the hint is hidden and all six clock, date and
                    // weather views are shown.
                    remoteViews.setViewVisibility(R.id.widget_clock_hh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_clock_mm, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_clock_aa, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_date, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_weather_status, View.VISIBLE);
                    // The temperature set below is truncated by the int cast before "°" is
                    // appended, so 18.9 becomes "18°" and -0.4 becomes "0°".
                    remoteViews.setViewVisibility(R.id.widget_weather_temp, View.VISIBLE);
                    //颜色
                    String widget_color = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    // Only minutes, AM/PM, date and status are recolored, black in the dark style
                    // and white otherwise; the hour and temperature keep the colors from the
                    // layout.
                    if (widget_color != null && widget_color.equals("暗色")) {
                        remoteViews.setTextColor(R.id.widget_clock_mm, Color.parseColor("#000000"));
                        remoteViews.setTextColor(R.id.widget_clock_aa, Color.parseColor("#000000"));
                        remoteViews.setTextColor(R.id.widget_date, Color.parseColor("#000000"));
                        remoteViews.setTextColor(R.id.widget_weather_status, Color.parseColor("#000000"));
                    } else {
                        remoteViews.setTextColor(R.id.widget_clock_mm, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_clock_aa, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_date, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_weather_status, Color.parseColor("#ffffff"));
                    }
                    //天气状态
                    remoteViews.setTextViewText(R.id.widget_weather_status, GetWeatherTxtUtil.getWeatherTxt(weatherRootBean.getResult().getRealtime().getSkycon()));
                    //天气温度
                    remoteViews.setTextViewText(R.id.widget_weather_temp, String.valueOf((int) weatherRootBean.getResult().getRealtime().getTemperature()) + "°");
                    //设置点击事件跳转启动APP
                    remoteViews.setOnClickPendingIntent(R.id.widget_weather, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
                    //打开系统自带时钟
                    remoteViews.setOnClickPendingIntent(R.id.rl_clock_day_time, PendingIntent.getActivity(context, 0, new Intent(AlarmClock.ACTION_SHOW_ALARMS), 0));
                    //日期
                    Intent calendar_intent = new Intent();
                    // Targets a named calendar activity explicitly; the date tap opens something
                    // only on devices that have it.
                    ComponentName component = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                    calendar_intent.setComponent(component);
                    PendingIntent pi = PendingIntent.getActivity(context, 0, calendar_intent, 0);
                    // Tapping the date opens the calendar, tapping the weather block opens
                    // MainActivity, and tapping the whole clock container opens the alarms screen.
                    remoteViews.setOnClickPendingIntent(R.id.widget_date, pi);
                    return remoteViews;
                } catch (JSONException e) {
                    // On a JSON parse error the stack trace is logged and null is returned, so the
                    // widget keeps its previous views.
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id receives its own rebuilt views; this override does not call the base onUpdate.
        for (int appWidgetId : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

}
