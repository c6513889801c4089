/*
 * Builds a widget combining a clock, the date with its lunar-calendar form, and one saved city's
 * current weather with an icon. onUpdate for the ids the system passes and onReceive for the
 * custom refresh action both call getRemoteViews. That method picks a city from the database list,
 * parses its cached weather JSON from preferences, and converts today's date to a lunar date. An
 * empty city list yields a hint-only layout. Missing or unparsable weather yields null, so no
 * update is pushed and the widget keeps its previous content. The views also wire taps to
 * MainActivity, the system alarm list and a calendar activity.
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
import com.callano.weather_v6.util.LunarCalendarUtils;
import com.callano.weather_v6.util.PrefsUtil;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;

/**
 * 天气时间小部件
 */
public class WeatherTimeSampleWidget extends AppWidgetProvider {
    /**
     * Same refresh action string as the other widget providers shown; on receipt, every instance
     * of this provider is redrawn.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Lets the base class handle the standard widget broadcasts before the custom action is
        // checked.
        super.onReceive(context, intent);
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            //获取widgetManager
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            // 获取自定义widget对应的视图
            RemoteViews remoteViews = getRemoteViews(context);
            // A null result, meaning no usable weather, leaves all instances untouched.
            if (remoteViews != null) {
                //更新该类型的所有部件
                ComponentName componentName = new ComponentName(context,
                        WeatherTimeSampleWidget.class);
                // The update by ComponentName reaches every placed instance of this provider at
                // once.
                appWidgetManager.updateAppWidget(componentName, remoteViews);
            }
        }

    }

    // 更新单个widget
    private void onWidgetUpdate(Context context, AppWidgetManager appWidgetManager,
                                int widgetId) {
        // Storage is read anew for each widget id passed to onUpdate.
        RemoteViews remoteViews = getRemoteViews(context);
        if (remoteViews != null) {
            appWidgetManager.updateAppWidget(widgetId, remoteViews);
        }


    }

    /**
     * Returns the hint-only layout for an empty city list, null when the chosen city has no cached
     * weather or its JSON fails to parse, and the full clock, lunar and weather layout otherwise.
     */
    private RemoteViews getRemoteViews(Context context) {
        RemoteViews views;
        //获取城市列表
        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
        // No saved city: only the hint is visible, and every clock, lunar and weather view is
        // hidden.
        if (list.size() == 0) {
            //显示默认
            views = new RemoteViews(context.getPackageName(), R.layout.weather_time_sample_widget);
            views.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            views.setViewVisibility(R.id.widget_clock_day_clock, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_clock_aa, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_title, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_lunar, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_subtitle, View.GONE);
            views.setViewVisibility(R.id.widget_clock_day_icon, View.GONE);
            //设置颜色
            String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
            // Only the exact value "暗色" picks #424242 for the hint; a missing or different value
            // gives #ffffff.
            if (widgetColor != null && widgetColor.equals("暗色")) {
                views.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            } else {
                views.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }
            return views;
        } else {
            String locCityName = null;
            // All cities are scanned without breaking, so the last one flagged as the location
            // city is used.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isLocationCity()) {
                    locCityName = list.get(i).getCityName() + "--" +
                            list.get(i).getCity_province_country();
                }
            }
            // Without a location city, the first saved city is used; the key is name + "--" +
            // getCity_province_country, e.g. "A--B".
            if (locCityName == null) {
                locCityName = list.get(0).getCityName() + "--" + list.get(0)
                        .getCity_province_country();
            }
            //获取天气数据
            String weatherStr = PrefsUtil.getInfoFromPrefs(context, locCityName + "--weatherInfo");
            // The cached weather lives under "<key>--weatherInfo", e.g. "A--B--weatherInfo";
            // without it the method returns null.
            if (weatherStr != null) {
                try {
                    WeatherRootBean weatherRootBean = WeatherJsonParser
                            .getWeatherInfo(weatherStr);
                    //设置widget信息
                    views = new RemoteViews(context.getPackageName(), R.layout.weather_time_sample_widget);
                    // Visibilities are set explicitly so the hint and the data views are never
                    // shown together.
                    views.setViewVisibility(R.id.hint_tv, View.GONE);
                    views.setViewVisibility(R.id.widget_clock_day_clock, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_clock_aa, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_title, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_lunar, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_subtitle, View.VISIBLE);
                    views.setViewVisibility(R.id.widget_clock_day_icon, View.VISIBLE);
                    //获取日历
                    Calendar c = Calendar.getInstance();
                    int is_y = c.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, so March (2) becomes 3 before the conversion.
                    int is_m = c.get(Calendar.MONTH) + 1;
                    int is_d = c.get(Calendar.DATE);
                    // Today's date, taken from Calendar.getInstance in the device's default time
                    // zone, is converted to a lunar date.
                    LunarCalendarUtils.Solar solar = new LunarCalendarUtils.Solar(is_y, is_m, is_d);
                    LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(solar);
                    //是否是闰月
                    boolean is_leap = lunar.isLeap;
                    //农历年、月、日
                    int l_y = lunar.lunarYear;
                    // The lunar year, month, day and leap flag are passed with the solar date to
                    // getLunarDayString; the result is shown with a " | " prefix.
                    int l_m = lunar.lunarMonth;
                    int l_d = lunar.lunarDay;
                    //农历的字符串
                    String lunarStr = LunarCalendarUtils.getLunarDayString(is_y, is_m, is_d, l_y, l_m, l_d, is_leap);
                    views.setTextViewText(R.id.widget_clock_day_lunar," | " +  lunarStr);
                    // Subtitle reads "<city> | <description>  <temp> ℃" with two spaces before the
                    // temperature. The city is the text before the first "--", and the (int) cast
                    // truncates, e.g. "A--B" at 23.7 shows "A | <description>  23 ℃".
                    views.setTextViewText(R.id.widget_clock_day_subtitle, locCityName.split("--")[0] + " | "
                            + GetWeatherTxtUtil
                            .getWeatherTxt(weatherRootBean.getResult()
                                    .getRealtime().getSkycon()) + "  " + String.valueOf
                            ((int)weatherRootBean.getResult()
                                    .getRealtime().getTemperature()) + " ℃");
                     //设置颜色
                    String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
                    // "暗色" gives #424242 to all five text views; anything else, including null,
                    // gives #ffffff.
                    if (widgetColor != null && widgetColor.equals("暗色")) {
                        views.setTextColor(R.id.widget_clock_day_clock, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_clock_day_clock_aa, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_clock_day_title, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_clock_day_lunar, Color.parseColor("#424242"));
                        views.setTextColor(R.id.widget_clock_day_subtitle, Color.parseColor("#424242"));
                    } else {
                        views.setTextColor(R.id.widget_clock_day_clock, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_clock_day_clock_aa, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_clock_day_title, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_clock_day_lunar, Color.parseColor("#ffffff"));
                        views.setTextColor(R.id.widget_clock_day_subtitle, Color.parseColor("#ffffff"));
                    }
                    // The icon comes from the same realtime skycon value used for the description.
                    views.setImageViewResource(R.id.widget_clock_day_icon, GetImageUtil
                            .getWidgetImage(context, weatherRootBean.getResult()
                            .getRealtime().getSkycon()));
                    //开启界面的意图
                    Intent buttonIntent = new Intent(context, MainActivity.class);
                    // Request code 0 is shared by all three PendingIntents; they remain separate
                    // because their intents differ in target class or action.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buttonIntent,
                            0);
                    // The icon and the subtitle both open MainActivity through the same
                    // PendingIntent.
                    views.setOnClickPendingIntent(R.id.widget_clock_day_icon, pendingIntent);
                    views.setOnClickPendingIntent(R.id.widget_clock_day_subtitle, pendingIntent);
                    //查看闹钟的点击事件
                    Intent clockIntent = new Intent(android.provider.AlarmClock.ACTION_SHOW_ALARMS);
                    PendingIntent clockPendIntent = PendingIntent.getActivity(context, 0,
                            clockIntent, 0);
                    // Tapping the clock fires the platform AlarmClock.ACTION_SHOW_ALARMS intent,
                    // which the system resolves to whichever app handles it.
                    views.setOnClickPendingIntent(R.id.widget_clock_day_clock, clockPendIntent);
                    //查看日历的点击事件
                    Intent dateIntent = new Intent();
                    // The calendar is reached by explicit package and class name, not by an
                    // action.
                    ComponentName cn = new ComponentName("com.android.calendar", "com.android.calendar.LaunchActivity");
                    dateIntent.setComponent(cn);
                    PendingIntent datePendIntent = PendingIntent.getActivity(context, 0,
                            dateIntent, 0);
                    // The date view and the lunar view share one calendar PendingIntent.
                    views.setOnClickPendingIntent(R.id.widget_clock_day_title, datePendIntent);
                    views.setOnClickPendingIntent(R.id.widget_clock_day_lunar, datePendIntent);
                    return views;
                } catch (JSONException e) {
                    // A JSON error is only logged; the returned null makes the caller skip the
                    // update.
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        }

    }

    /**
     * Each id gets separately built but identical views; a null result skips that id.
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
     * No extra work on first placement or final removal; only the base class runs.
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
