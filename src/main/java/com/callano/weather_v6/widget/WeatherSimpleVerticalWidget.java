/*
 * Renders a home-screen widget showing one saved city's current temperature, a weather description
 * with an air-quality reading, the city name and a weather icon. Both entry points build their
 * views through getRemoteViews: onUpdate for the widget ids the system passes in, and onReceive
 * for the custom refresh action. getRemoteViews reads the city list from the database and the
 * cached weather JSON from preferences, and builds a new RemoteViews on every call. With no saved
 * city it shows only the hint text. With missing or unparsable JSON it returns null, no update is
 * pushed, and the widget keeps what it last displayed.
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
import com.callano.weather_v6.util.GetAQIqltyUtil;
import com.callano.weather_v6.util.GetImageUtil;
import com.callano.weather_v6.util.GetWeatherTxtUtil;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 纵天气并排小部件：标题+副标题+图标
 */
public class WeatherSimpleVerticalWidget extends AppWidgetProvider {
    /**
     * Custom broadcast action that refreshes every instance of this widget; the same string is
     * declared in the other two widget providers shown, so one such broadcast delivered to all
     * three refreshes all of them.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled; only the custom action is handled below.
        super.onReceive(context, intent);
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            //获取widgetManager
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // 获取自定义widget对应的视图
            RemoteViews remoteViews = getRemoteViews(context);
            // Null means there is no usable cached weather; skipping the update leaves every
            // instance showing its previous content.
            if (remoteViews != null) {
                //更新该类型的所有部件
                ComponentName componentName = new ComponentName(context,
                        WeatherSimpleVerticalWidget.class);
                // Updating by ComponentName pushes the same views to every placed instance of this
                // provider, so no widget ids are needed here.
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        }

    }

    // 更新单个widget
    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager,
                                int widgetId) {
        // Views are rebuilt from storage on each call, so onUpdate reads the database and
        // preferences once per widget id.
        RemoteViews remoteViews = getRemoteViews(context);
        if (remoteViews != null) {
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }


    }

    /**
     * Returns the hint-only layout when the city list is empty, null when the chosen city has no
     * cached weather or its JSON fails to parse, and the full weather layout otherwise.
     */
    private RemoteViews getRemoteViews(Context context) {
        RemoteViews views;
        //获取城市列表
        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
        // No cities saved yet: show the hint and hide every weather field, so the layout never
        // shows empty placeholders.
        if (list.size() == 0) {
            //显示默认
            views = new RemoteViews(context.getPackageName(), R.layout.weather_simple_vertical_widget);
            views.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            views.setViewVisibility(R.id.widget_day_title, View.GONE);
            views.setViewVisibility(R.id.widget_day_subtitle, View.GONE);
            views.setViewVisibility(R.id.widget_day_city, View.GONE);
            views.setViewVisibility(R.id.widget_day_title_tag, View.GONE);
            views.setViewVisibility(R.id.widget_day_icon, View.GONE);
            //设置颜色
            String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            // Only the exact preference value "暗色" selects #424242; a missing preference or any
            // other value falls back to #ffffff.
            if (widgetColor != null && widgetColor.equals("暗色")) {
                views.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            } else {
                views.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }

            return views;
        } else {
            String locCityName = null;
            // The loop never breaks early, so if several cities are flagged as the location city,
            // the last one in the list wins.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isLocationCity()) {
                    locCityName = list.get(i).getCityName() + "--" +
                            list.get(i).getCity_province_country();
                }
            }
            // No location city: fall back to the first saved city. The key joins the name and
            // getCity_province_country with "--", e.g. A and B give "A--B".
            if (locCityName == null) {
                locCityName = list.get(0).getCityName() + "--" + list.get(0)
                        .getCity_province_country();
            }
            //获取天气数据
            String weatherStr = PrefsUtil.getInfoFromPrefs(context, locCityName + "--weatherInfo");
            // The weather JSON is cached under the city key plus "--weatherInfo", e.g.
            // "A--B--weatherInfo"; when nothing is stored there, no views are built.
            if (weatherStr != null) {
                try {
                    WeatherRootBean weatherRootBean = WeatherJsonParser
                            .getWeatherInfo(weatherStr);
                    //设置widget信息
                    views = new RemoteViews(context.getPackageName(), R.layout.weather_simple_vertical_widget);
                    // Every view's visibility is set explicitly so this layout never shows the
                    // hint together with the weather fields.
                    views.setViewVisibility(R.id.hint_tv, View.GONE);
                    views.setViewVisibility(R.id.widget_day_title, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_day_subtitle, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_day_city, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_day_title_tag, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_day_icon, View.VISIBLE);
                    //设置颜色
                    String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    if (widgetColor != null && widgetColor.equals("暗色")) {
                        views.setTextColor(R.id.widget_day_title_tag, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_day_title, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_day_subtitle, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_day_city, Color.parseColor("#424242"));
                    } else {
                        views.setTextColor(R.id.widget_day_title_tag, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_day_title, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_day_subtitle, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_day_city, Color.parseColor("#ffffff"));
                    }
                    // The icon, and the description text below, are both looked up from the same
                    // realtime skycon value.
                    views.setImageViewResource(R.id.widget_day_icon, GetImageUtil
                            .getWidgetImage(context, weatherRootBean.getResult()
                            .getRealtime().getSkycon()));
                    // The cast truncates toward zero, so 23.7 shows as 23 and -3.6 as -3; the
                    // degree sign is a separate view.
                    views.setTextViewText(R.id.widget_day_title, String.valueOf
                            ((int)weatherRootBean.getResult()
                                    .getRealtime().getTemperature()));
                    // Reads "<description> | AQI <n> <quality>". The number is truncated, but the
                    // quality label is looked up from the unrounded value, e.g. 57.9 shows "AQI
                    // 57".
                    views.setTextViewText(R.id.widget_day_subtitle, GetWeatherTxtUtil
                            .getWeatherTxt(weatherRootBean.getResult()
                                    .getRealtime().getSkycon()) + " | AQI "+ String.valueOf
                            ((int)weatherRootBean.getResult()
                                    .getRealtime().getAqi()) +" "+ GetAQIqltyUtil.getAqiQlty
                            (weatherRootBean.getResult()
                                    .getRealtime().getAqi()));
                    // Keeps only the text before the first "--", e.g. "A--B" shows "A".
                    views.setTextViewText(R.id.widget_day_city, locCityName.split("--")[0]);
                    views.setTextViewText(R.id.widget_day_title_tag, "°");
                    //实现点击功能
                    Intent buttonintent = new Intent(context, MainActivity.class);
                    // A tap on the widget_day_button area launches MainActivity.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buttonintent,
                            0);
                    //注册点击事件
                    views.setOnClickPendingIntent(R.id.widget_day_button, pendingIntent);
                    return views;
                } catch (JSONException e) {
                    // A parse failure is logged and handled like missing data, so the caller
                    // pushes no update.
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }

    }

    /**
     * Each id gets its own freshly built but identical views; a null result leaves that instance
     * unchanged.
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
     * Adds no setup when the first instance is placed; the base class is called as is.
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
