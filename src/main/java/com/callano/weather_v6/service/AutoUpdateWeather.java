/*
 * Background service that refreshes the weather of stored cities on a schedule. Each
 * onStartCommand reads its settings through PrefsUtil, optionally shows a foreground notification,
 * starts a request through RequestWeatherInfo, and arms an exact alarm whose PendingIntent starts
 * this same service again, so every run schedules the next. In all-cities mode the requests form a
 * chain: each success callback advances index and requests the next city until the list ends. A
 * receiver registered in onCreate and removed in onDestroy forwards date and time changes to
 * RequestWeatherInfo.sendBroadcast.
 */
package com.callano.weather_v6.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.callano.weather_v6.MainActivity;
import com.callano.weather_v6.R;
import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.PrefsUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import java.util.ArrayList;

public class AutoUpdateWeather extends Service implements RequestWeatherInfo.OnRequestWeatherListener{
    /**
     * Counts half-hour units between runs, not hours; set from frequency and multiplied by
     * INTERVAL_HALF_HOUR when the alarm is armed.
     */
    private int UPDATE_HOUR ;
    /**
     * The stored update_frequency text is matched against these entries, and the matching position
     * becomes frequency.
     */
    private String[] arr_update_frequency = {"30分钟","1小时","2小时","3小时","4小时","8小时"};
    private String[] arr_update_type = {"定位城市","所有城市"};
    /**
     * Only the second entry turns on the foreground notification.
     */
    private String[] arr_update_service_type = {"普通手段","激进手段"};
    private int frequency = 0;//定义更新频率
    private int type = 0;//定义更新的城市类型  0为定位城市  1为所有城市
    /**
     * Position in citys of the city being requested in all-cities mode; advanced by
     * requestWeatherSuccess and reset to 0 after the last one.
     */
    private int index = 0;
    private AlarmManager manager;
    /**
     * Kept so onDestroy can cancel the alarm armed with it.
     */
    private PendingIntent pi;
    private DateChangeReceiver dateChangeReceiver;
    private IntentFilter intentFilter;
    /**
     * Loaded once when the service object is created, so cities saved later are seen only by a new
     * instance.
     */
    private ArrayList<CityInfo> citys = DBUtil.getCitysFromDb();


    @Override
    public void onCreate() {
        super.onCreate();
        //注册监听时间变化广播
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED);//有关日期变化的广播
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        dateChangeReceiver = new DateChangeReceiver();
        // Unregistered again in onDestroy.
        registerReceiver(dateChangeReceiver,intentFilter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
            String serviceType = PrefsUtil.getInfoFromPrefs(getApplicationContext(),"update_service_type");
            // A null or different setting skips this block and leaves the service in the
            // background.
            if (serviceType != null && serviceType.equals(arr_update_service_type[1])){
                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
                //点击通知进入APP
                Intent notificationIntent = new Intent(this, MainActivity.class);
                // Opens MainActivity when the notification is tapped.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

                //构建前台显示
                String foregroundTitle = PrefsUtil.getInfoFromPrefs(getApplicationContext(),"foreground_title");
                String foregroundSubtitle = PrefsUtil.getInfoFromPrefs(getApplicationContext(),"foreground_subtitle");
                //--------构建前台服务--------------------------------//
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    NotificationChannel channel = new NotificationChannel("MY_CHANNEL_AUTO_UPDATE",
                            "后台服务",
                            NotificationManager.IMPORTANCE_LOW);

                    NotificationManager manager = (NotificationManager) getApplicationContext()
                            .getSystemService(Context.NOTIFICATION_SERVICE);

                    manager.createNotificationChannel(channel);

                    builder.setChannelId("MY_CHANNEL_AUTO_UPDATE");
                }
                RemoteViews remoteViews = new RemoteViews(getApplicationContext().getPackageName(),R.layout.notification_service);
                String notificationColor = PrefsUtil.getInfoFromPrefs(getApplicationContext(),"notification_color");
                // "亮色" gives white title and subtitle; any other value, or none, gives dark grey
                // with a partly transparent subtitle.
                if (notificationColor!=null && notificationColor.equals("亮色")) {
                    remoteViews.setTextColor(R.id.notification_service_title, Color.parseColor("#ffffff"));
                    remoteViews.setTextColor(R.id.notification_service_subtitle,Color.parseColor("#ffffff"));
                }else{
                    remoteViews.setTextColor(R.id.notification_service_title,Color.parseColor("#424242"));
                    remoteViews.setTextColor(R.id.notification_service_subtitle,Color.parseColor("#aa424242"));
                }

                // Both saved texts must be non-empty to be used; otherwise fixed texts fill the
                // standard title and text while the custom view keeps its layout's own text.
                if (!TextUtils.isEmpty(foregroundTitle) && !TextUtils.isEmpty(foregroundSubtitle)) {
                    remoteViews.setTextViewText(R.id.notification_service_title, foregroundTitle );
                    remoteViews.setTextViewText(R.id.notification_service_subtitle,"---- " + foregroundSubtitle);

                    builder.setContentIntent(pendingIntent)
                            .setOngoing(true)
                            .setCustomContentView(remoteViews)
                            .setCustomBigContentView(remoteViews)
                            .setContentTitle(foregroundTitle)
                            .setSmallIcon(R.mipmap.service_logo)
                            .setContentText(foregroundSubtitle)
                            .setGroupSummary(false)
                            .setGroup("group")
                            .setWhen(System.currentTimeMillis());
                }else{
                    builder.setContentIntent(pendingIntent)
                            //设置通知为常驻，不能被清除
                            .setOngoing(true)
                            .setCustomContentView(remoteViews)
                            .setCustomBigContentView(remoteViews)
                            .setContentTitle("牛儿不吃草")
                            .setSmallIcon(R.mipmap.service_logo)
                            .setContentText("雨，淅淅沥沥。屋檐下的我，伞下的你")
                            .setGroupSummary(false)
                            .setGroup("group")
                            .setWhen(System.currentTimeMillis());
                }

                //将服务置于启动状态 (保持前台进程权限)
                Notification notification = builder.build();

                // Shows the notification with id 110 and marks the service as foreground.
                startForeground(110,notification);

            }

        //首先我们需要知道用户所设置的频率是多少小时，再乘上1800000（30分钟）,得出UPDATE_HOUR倍的毫秒数
        String setting = PrefsUtil.getInfoFromPrefs(getApplicationContext(),"update_frequency");
        // A missing or unmatched setting leaves frequency at its previous value, 0 on a fresh
        // instance.
        if (setting != null) {
            for (int i = 0; i < arr_update_frequency.length; i++) {
                //找到对应的配置
                if (setting.equals(arr_update_frequency[i])) {
                    frequency = i;
                    break;
                }
            }
        }
        //得到用户所设置的更新频率
            switch (frequency){
                case 0:
                    UPDATE_HOUR = 1;
                    break;
                case 1:
                    UPDATE_HOUR = 2;
                    break;
                case 2:
                    UPDATE_HOUR = 4;
                    break;
                case 3:
                    UPDATE_HOUR = 6;
                    break;
                case 4:
                    UPDATE_HOUR = 8;
                    break;
                case 5:
                    UPDATE_HOUR = 16;
                    break;
                default:
                    break;
            }
        //通过文件获取用户是否需要更新定位城市还是需要更新所有城市
        setting = PrefsUtil.getInfoFromPrefs(this,"update_type");
        // Any value other than the second entry means location city only; a missing value keeps
        // the previous type.
        if (setting != null){
            if (setting.equals(arr_update_type[1])){
                type = 1;
            }else{
                type = 0;
            }
        }

        //去更新天气
        if (citys.size() == 0){
            //没有存入城市
        }else{

            // Requests every row flagged as location city; DBUtil overwrites the flagged row
            // rather than adding another.
            if (type == 0) {
                for (int i = 0;i<citys.size();i++){
                    if (citys.get(i).isLocationCity()) {
                        RequestWeatherInfo.RequestWeather(getApplicationContext(),
                                citys.get(i).getCityName() + "--" + citys.get(i).getCity_province_country(), citys.get(i).getLatLon(), this);
                    }
                }
            }else{

                    // Starts only the city at index; requestWeatherSuccess continues with the
                    // rest.
                    RequestWeatherInfo.RequestWeather(getApplicationContext(),
                            citys.get(index).getCityName() + "--" + citys.get(index).getCity_province_country(), citys.get(index).getLatLon(), this);


            }
        }




        //计算一下到下一次静默更新的毫秒数
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // For example, UPDATE_HOUR 16 gives 16 × 1,800,000 = 28,800,000 ms, which is 8 h.
        long interval = UPDATE_HOUR * AlarmManager.INTERVAL_HALF_HOUR;//UPDATE_HOUR个30分钟的毫秒数

        // The elapsed-realtime base ignores wall-clock changes and counts time asleep; with
        // UPDATE_HOUR 2 the next run is one hour from now.
        long triggerAtTime = SystemClock.elapsedRealtime() + interval;

        Intent i = new Intent(this,AutoUpdateWeather.class);
         // The same intent and request code are used each run, so re-arming replaces the previous
         // alarm instead of adding one.
         pi = PendingIntent.getService(this,0,i,0);

       // setExact fires once; the repeat comes from onStartCommand re-arming it on every start.
       manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,pi);

        return super.onStartCommand(intent, flags, startId);

    }





    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding returns no interface.
        return null;
    }

    @Override
    public void requestWeatherSuccess(Context context,String address) {

        // All-cities mode: move to the next city and request it, or after the last one record
        // AutoUpdate as YES and rewind index for the next scheduled run.
        if (type == 1){
            index ++;
            if (index < citys.size()){
                RequestWeatherInfo.RequestWeather(getApplicationContext(),
                        citys.get(index).getCityName() + "--" + citys.get(index).getCity_province_country(), citys.get(index).getLatLon(), this);

            }else{
                //更新结束
                   PrefsUtil.saveInfoToPrefs(context,"AutoUpdate","YES");

                index = 0;//让其变为初始值以便进行下一次循环
            }
        }else{
            //更新结束
            PrefsUtil.saveInfoToPrefs(context,"AutoUpdate","YES");
        }



    }

    @Override
    public void requestWeatherFailed() {

    }

    @Override
    public void startRequestWeather() {

    }

    @Override
    public void onDestroy() {
        //////将前台进程降级
        stopForeground(true);
         // manager is null if onStartCommand never ran, and then no alarm was armed.
         if (manager != null){
             manager.cancel(pi);//关闭定时器
         }
        super.onDestroy();
        unregisterReceiver(dateChangeReceiver);
    }

    /**
     * 广播接收器 监听时间、日期变化
     */
    class DateChangeReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            RequestWeatherInfo.sendBroadcast(context);
        }
    }
}
