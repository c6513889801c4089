/*
 * Builds and pushes a home-screen widget that shows one saved city's weather icon, its name with
 * sky text, a forecast keypoint line, the temperature and the last update time. onUpdate, per
 * widget id, and onReceive, for a custom refresh action, both rely on getRemoteViews.
 * getRemoteViews chooses a city from the database list and reads two preference entries for it,
 * the cached weather JSON and the update time. An empty city list produces a hint-only view.
 * Missing or unparsable weather produces null, and then the widget is not updated.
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
 * Implementation of App Widget functionality.
 */
public class TheTenthWidget extends AppWidgetProvider {
    /**
     * Custom refresh action checked in onReceive; the identical string also appears in the other
     * widget providers in this package.
     */
    private String MYWIDGET_UPDATE = "com.callano.weather.action.MYWIDGET_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Standard widget broadcasts go through the base class first; the custom action is handled
        // after that.
        super.onReceive(context, intent);
        //让广播接收器响应动作
        if (intent.getAction().equals(MYWIDGET_UPDATE)) {
            //开启桌面小工具管理类
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            //创建远程控件
            RemoteViews remoteViews = getRemoteViews(context);
            // Null means no usable weather, so no update is sent; the ComponentName form refreshes
            // every instance of this provider together.
            if (remoteViews != null) {
                //更新小工具
                appWidgetManager.updateAppWidget(new ComponentName(context, TheTenthWidget.class),remoteViews);
            }
        }
    }

    /**
     * Single-id update used by onUpdate; the previous content is kept when the views cannot be
     * built.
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
     * Works only from stored data: an empty city list gives a hint view, parsable cached JSON
     * gives a weather view, and anything else gives null.
     */
    private RemoteViews getRemoteViews(Context context) {
        ArrayList<CityInfo> cityInfoList = DBUtil.getCitysFromDb();
        // No saved cities: the hint is shown in place of the icon, texts and update row.
        if (cityInfoList.size() == 0) {
            //用来显示控件名与小工具布局的关系
            RemoteViews remoteViews;
            //创建远程控件，参数：上下文信息，要远程加载的控件布局文件。
            //得到当前应用的包名getPackageName(),Android操作系统通过包名来识别应用
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.the_tenth_widget);
            //让提示语视图可见，天气信息视图不可见
            remoteViews.setViewVisibility(R.id.hint_tv, View.VISIBLE);
            // Every weather view is hidden, including the update icon, so only the hint remains.
            remoteViews.setViewVisibility(R.id.widget_weather_iv, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_city_status, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_real_description, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_temp, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_update_time, View.GONE);
            remoteViews.setViewVisibility(R.id.widget_weather_update_icon, View.GONE);
            //颜色
            String widget_color = PrefsUtil.getInfoFromPrefs(context,"widget_color");
            // Only the stored value 暗色 selects the grey #424242 hint, and an unset value gives
            // white.
            if (widget_color!=null&&widget_color.equals("暗色")){
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#424242"));
            }else {
                remoteViews.setTextColor(R.id.hint_tv, Color.parseColor("#ffffff"));
            }
            return remoteViews;
        } else {
            //获取定位城市
            String city = null;
            // The last city flagged as the location city wins, because the loop never breaks. The
            // key is name--region.
            for (int i = 0; i < cityInfoList.size(); i++) {
                if (cityInfoList.get(i).isLocationCity()) {
                    city = cityInfoList.get(i).getCityName() + "--" + cityInfoList.get(i).getCity_province_country();
                }
            }
            // The fallback is stored back into city because the name is also displayed later and
            // two keys are built from it.
            if (city==null){
                city = cityInfoList.get(0).getCityName() + "--" + cityInfoList.get(0).getCity_province_country();
            }
            //获取最后一次更新时间
            String updateTime = PrefsUtil.getInfoFromPrefs(context,city+"--updateInfo");
            //获取天气信息
            String weatherInfo = PrefsUtil.getInfoFromPrefs(context,city+"--weatherInfo");
            // Null weather means nothing cached for this city, so null is returned even if an
            // update time exists.
            if (weatherInfo != null) {
                try {
                    //解析天气数据
                    WeatherRootBean weatherRootBean = WeatherJsonParser.getWeatherInfo(weatherInfo);
                    //用来显示控件名与小工具布局的关系
                    RemoteViews remoteViews;
                    //创建远程控件，参数：上下文信息，要远程加载的控件布局文件。
                    //得到当前应用的包名getPackageName(),Android操作系统通过包名来识别应用
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.the_tenth_widget);
                    //让提示语视图不可见，天气信息视图可见
                    remoteViews.setViewVisibility(R.id.hint_tv, View.GONE);
                    // The hint is hidden and all six weather views are shown again.
                    remoteViews.setViewVisibility(R.id.widget_weather_iv, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_weather_city_status, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_weather_real_description, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_weather_temp, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_weather_update_time, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.widget_weather_update_icon, View.VISIBLE);
                    //颜色
                    String widget_color = PrefsUtil.getInfoFromPrefs(context,"widget_color");
                    // The dark style uses grey #424242 text and the dark update icon, and the
                    // light style uses white text and the plain update icon; the weather icon is
                    // set afterwards for both styles.
                    if (widget_color!=null&&widget_color.equals("暗色")){
                        remoteViews.setTextColor(R.id.widget_weather_city_status, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.widget_weather_real_description, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.widget_weather_temp, Color.parseColor("#424242"));
                        remoteViews.setTextColor(R.id.widget_weather_update_time, Color.parseColor("#424242"));
                        remoteViews.setImageViewResource(R.id.widget_weather_update_icon, R.mipmap.update_icon_dark);
                    }else {
                        remoteViews.setTextColor(R.id.widget_weather_city_status, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_weather_real_description, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_weather_temp, Color.parseColor("#ffffff"));
                        remoteViews.setTextColor(R.id.widget_weather_update_time, Color.parseColor("#ffffff"));
                        remoteViews.setImageViewResource(R.id.widget_weather_update_icon, R.mipmap.update_icon);
                    }
                    // The icon and the status text both come from the same skycon value in the
                    // realtime data.
                    remoteViews.setImageViewResource(R.id.widget_weather_iv, GetImageUtil.getWidgetImage(context, weatherRootBean.getResult().getRealtime().getSkycon()));
                    // split("--")[0] keeps only the part before the first separator, so a key of
                    // A--B shows as "A" followed by a space and the sky text.
                    remoteViews.setTextViewText(R.id.widget_weather_city_status, city.split("--")[0] + " " +GetWeatherTxtUtil.getWeatherTxt(weatherRootBean.getResult().getRealtime().getSkycon()));
                    remoteViews.setTextViewText(R.id.widget_weather_real_description, weatherRootBean.getResult().getForecast_keypoint());
                    // The int cast truncates toward zero, so 21.6 is shown as "21°".
                    remoteViews.setTextViewText(R.id.widget_weather_temp, String.valueOf((int)weatherRootBean.getResult().getRealtime().getTemperature()) + "°");
                    // The stored update time is shown with the suffix 更新 appended.
                    remoteViews.setTextViewText(R.id.widget_weather_update_time,updateTime+"更新");
                    // A tap anywhere on the root container opens MainActivity.
                    remoteViews.setOnClickPendingIntent(R.id.widget_ll,PendingIntent.getActivity(context,0,new Intent(context, MainActivity.class),0));
                    return remoteViews;
                } catch (JSONException e) {
                    // A parse error is logged and null is returned, so the widget keeps its old
                    // views.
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
        // Each id is rebuilt on its own; this override does not call the base onUpdate.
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
