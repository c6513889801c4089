/*
 * Builds and pushes a home-screen widget that shows a clock, a date title, and the current
 * temperature, sky text and icon for one saved city. Both entry points lead to getRemoteViews: the
 * framework's onUpdate does so once per widget id, and onReceive does so for the custom refresh
 * action. getRemoteViews reads the saved city list from the database and the cached weather JSON
 * from preferences, with no network access. With no saved cities it returns a hint-only view. With
 * a city but no cached or parsable weather it returns null, and callers then skip the update.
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
import com.callano.weather_v6.util.GetImageUtil;
import com.callano.weather_v6.util.GetWeatherTxtUtil;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Implementation of App Widget functionality.
 */
public class TheEighthWidget extends AppWidgetProvider {
    /**
     * Custom refresh action that is checked in onReceive; the identical string also appears in the
     * other widget providers in this package.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts first (an update broadcast
        // reaches onUpdate through it), so the custom action is handled as an extra case after it.
        super.onReceive(context, intent);
        //让广播接收器响应动作
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            //开启桌面小工具管理类
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            //创建远程控件
            RemoteViews remoteViews = getRemoteViews(context);
            // Null means there is no usable cached weather, so the widget keeps its current
            // content. Updating by ComponentName applies the views to every instance of this
            // provider instead of one id.
            if (remoteViews != null) {
                //更新小工具
                appWidgetManager.updateAppWidget(new ComponentName(context, TheEighthWidget.class),remoteViews);
            }
        }
    }

    /**
     * Per-id path used by onUpdate; the views are rebuilt for each id, so three instances mean
     * three database and preference reads.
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
     * Decides from stored data only: a hint view when the city list is empty, a filled weather
     * view when the cached JSON for the chosen city parses, and null otherwise.
     */
    private RemoteViews getRemoteViews(Context context) {
        ArrayList<CityInfo> cityInfoList = DBUtil.getCitysFromDb();
        // Empty-list branch: only the hint text is shown and the six clock and weather views are
        // hidden, so the layout must contain every one of these ids.
        if (cityInfoList.size() == 0) {
            //用来显示控件名与小工具布局的关系
            RemoteViews remoteViews;
            //创建远程控件，参数：上下文信息，要远程加载的控件布局文件。
            //得到当前应用的包名getPackageName(),Android操作系统通过包名来识别应用
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.the_eighth_widget);
            //让提示语视图可见，天气信息视图不可见
            remoteViews.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.widget_clock_day_clock_hh, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_clock_day_clock_mm, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_clock_day_title, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_real_temp, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_real_status, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_real_icon, View.GONE);
            //颜色
            String widget_color = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            // Null-safe check: an unset preference falls to the else branch and gives white text,
            // and only the exact stored value 暗色 selects the dark grey #424242.
            if (widget_color != null && widget_color.equals("暗色")) {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            } else {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }
            return remoteViews;
        } else {
            //获取定位城市
            String city = null;
            // There is no break, so if several cities are flagged as the location city the last
            // one wins. The key is name + "--" + region; for example, name A and region B give
            // A--B.
            for (int i = 0; i < cityInfoList.size(); i++) {
                if (cityInfoList.get(i).isLocationCity()) {
                    city = cityInfoList.get(i).getCityName() + "--" + cityInfoList.get(i).getCity_province_country();
                }
            }
            //获取天气信息
            String weatherInfo = null;
            // Without a location city the first entry is used; the list cannot be empty here
            // because the empty case already returned.
            if (city == null) {
                //取第一个城市
                weatherInfo = PrefsUtil.getInfoFromPrefs(context, cityInfoList.get(0).getCityName() + "--" + cityInfoList.get(0).getCity_province_country() + "--weatherInfo");
            } else {
                weatherInfo = PrefsUtil.getInfoFromPrefs(context, city + "--weatherInfo");
            }
            // Null when nothing has been cached under that key yet, for example before weather was
            // ever stored for the city; the method then returns null.
            if (weatherInfo != null) {
                try {
                    //解析天气数据
                    WeatherRootBean weatherRootBean = WeatherJsonParser.getWeatherInfo(weatherInfo);
                    //用来显示控件名与小工具布局的关系
                    RemoteViews remoteViews;
                    //创建远程控件，参数：上下文信息，要远程加载的控件布局文件。
                    //得到当前应用的包名getPackageName(),Android操作系统通过包名来识别应用
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.the_eighth_widget);
                    //让提示语视图不可见，天气信息视图可见
                    remoteViews.setViewVisibility(R.id.hint_tv, View.GONE);
                    remoteViews.setViewVisibility(R.id.widget_clock_day_clock_hh, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_clock_day_clock_mm, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_clock_day_title, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_real_temp, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_real_status, View.VISIBLE);
                    // The temperature set just below is cast to int, which truncates toward zero:
                    // 23.7 shows as "23 ℃" and -1.5 as "-1 ℃".
                    remoteViews.setViewVisibility(R.id.widget_real_icon, View.VISIBLE);
                    //设置温度
                    remoteViews.setTextViewText(R.id.widget_real_temp, String.valueOf((int) weatherRootBean.getResult().getRealtime().getTemperature()) + " ℃");
                    //天气状态
                    remoteViews.setTextViewText(R.id.widget_real_status, GetWeatherTxtUtil.getWeatherTxt(weatherRootBean.getResult().getRealtime().getSkycon()));
                    //颜色
                    String widget_color = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    // In both branches the hour stays red #D50000. In the dark style the minutes
                    // and title are black and the temperature and status are grey #424242;
                    // otherwise these four are white. The icon gets no tint.
                    if (widget_color != null && widget_color.equals("暗色")) {
                        remoteViews.setTextColor(R.id.widget_clock_day_clock_hh, Color.parseColor("#D50000"));
                        remoteViews.setTextColor(R.id.widget_clock_day_clock_mm, Color.parseColor("#000000"));
                        remoteViews.setTextColor(R.id.widget_clock_day_title, Color.parseColor("#000000"));
                        remoteViews.setTextColor(R.id.widget_real_temp, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.widget_real_status, Color.parseColor("#424242"));
                    } else {
                        remoteViews.setTextColor(R.id.widget_clock_day_clock_hh, Color.parseColor("#D50000"));
                        remoteViews.setTextColor(R.id.widget_clock_day_clock_mm, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_clock_day_title, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_real_temp, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_real_status, Color.parseColor("#ffffff"));
                    }
                    //天气图标
                    remoteViews.setImageViewResource(R.id.widget_real_icon, GetImageUtil.getWidgetImage(context, weatherRootBean.getResult().getRealtime().getSkycon()));
                    //设置点击事件跳转启动APP
                    remoteViews.setOnClickPendingIntent(R.id.ll_weather, PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0));
                    //打开系统自带时钟
                    Intent clock_intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                    // One PendingIntent is shared by the hour and the minute views, and both open
                    // the alarms screen through the standard AlarmClock action.
                    PendingIntent clock_pi = PendingIntent.getActivity(context, 0, clock_intent, 0);
                    //时
                    remoteViews.setOnClickPendingIntent(R.id.widget_clock_day_clock_hh, clock_pi);
                    //分
                    remoteViews.setOnClickPendingIntent(R.id.widget_clock_day_clock_mm, clock_pi);
                    //日期
                    Intent calendar_intent = new Intent();
                    // Explicit component naming a calendar package and activity, so the date tap
                    // opens something only where that activity is installed.
                    ComponentName component = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                    calendar_intent.setComponent(component);
                    PendingIntent pi = PendingIntent.getActivity(context, 0, calendar_intent, 0);
                    remoteViews.setOnClickPendingIntent(R.id.widget_clock_day_title, pi);
                    return remoteViews;
                } catch (JSONException e) {
                    // A parse failure is logged and treated like missing data: null is returned
                    // and the widget is left untouched.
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
        // Each id gets its own freshly built views, although their content is identical for all
        // ids.
        for (int appWidgetId : appWidgetIds) {
            onWidgetUpdate(context, appWidgetManager, appWidgetId);
        }
        // The base onUpdate is called after every id has been refreshed.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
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
