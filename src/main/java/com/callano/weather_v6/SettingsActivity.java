/*
 * Shows the weather app's settings screen and stores each option as a plain string in preferences
 * through PrefsUtil. onCreate first restores the saved labels and both switch states. It then
 * gives each row either a switch toggle or a single-choice dialog that saves the picked label
 * under its key, updates the row text and dismisses. Changes reach the rest of the app as side
 * effects: re-creating or cancelling the notification, starting or stopping AutoUpdateWeather,
 * calling RequestWeatherInfo.sendBroadcast, or setting a RESULT_OK result with a restartView
 * extra. The isNotify and isAutoUpdate keys hold YES or NO and decide whether those refreshes run.
 */
package com.callano.weather_v6;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.callano.weather_v6.service.AutoUpdateWeather;
import com.callano.weather_v6.util.NotificationUtil;
import com.callano.weather_v6.util.PrefsUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

/**
 * All lasting state lives in preferences. The fields only hold view references and the labels
 * written to preferences.
 */
public class SettingsActivity extends AppCompatActivity {

    /**
     * Looked up from the system service in onCreate. The notification changes in this class go
     * through NotificationUtil calls instead.
     */
    private NotificationManager manager;
    private Notification notification;

    private LinearLayout ll_notification_style;         // 通知样式
    private LinearLayout ll_notification_color;         // 通知颜色
    private LinearLayout ll_update_frequency;           // 更新频率
    private LinearLayout ll_update_type;                // 更新类型
    /**
     * Row that opens the dialog for the two texts saved under foreground_title and
     * foreground_subtitle.
     */
    private LinearLayout ll_service_txt;
    private LinearLayout ll_icon_style;                 // 图标样式
    private LinearLayout ll_widget_color;               // widget颜色
    private LinearLayout ll_update_service_type;        // 更新手段
    private LinearLayout ll_daily_style;                // 布局样式
    /**
     * Each TextView shows the label saved for its row, and keeps the layout's own text when
     * nothing has been saved yet.
     */
    private TextView notification_style_tv;
    private TextView notification_color_tv;
    private TextView icon_style_tv;
    private TextView update_frequency_tv;
    private TextView update_type_tv;
    private TextView update_service_type_tv;
    private TextView widget_color_tv;
    private TextView daily_style_tv;

    /**
     * Rows that wrap the two switches, so a tap anywhere on the row toggles its switch.
     */
    private LinearLayout ll_enable_notification;        // ll开启通知
    private LinearLayout ll_enable_autoUpdate;          // ll开启自动更新

    private Switch switch_notification;
    private Switch switch_autoUpdate;


    /**
     * These labels are what gets saved and shown. A stored value is matched to them with equals,
     * so editing a string here leaves earlier saved values unmatched, and their dialogs fall back
     * to the default item. Each dialog indexes these arrays with the which it gets from its
     * R.array list, so both must keep the same order and this array must be at least as long.
     */
    private String[] arr_notify_type = {"普通", "详细"};
    private String[] arr_notify_color = {"暗色", "亮色"};
    private String[] arr_widget_color = {"亮色", "暗色"};
    private String[] arr_icon_style = {"默认风格", "三星风格", "pixel风格"};
    private String[] arr_daily_style = {"横向", "竖向"};
    /**
     * Six entries, searched in a loop by the frequency dialog rather than compared one by one.
     */
    private String[] arr_update_frequency = {"30分钟", "1小时", "2小时", "3小时", "4小时", "8小时"};
    private String[] arr_update_type = {"定位城市", "所有城市"};
    private String[] arr_update_service_type = {"普通手段", "激进手段"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // The Up arrow enabled here is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Kept in a field but not read again in this class.
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        ll_update_frequency = findViewById(R.id.update_frequency);
        ll_enable_autoUpdate = findViewById(R.id.enable_autoUpdate);
        ll_update_type = findViewById(R.id.update_type);
        ll_update_service_type = findViewById(R.id.update_service_type);
        ll_notification_style = findViewById(R.id.notification_style);

        ll_icon_style = findViewById(R.id.icon_style);
        ll_daily_style = findViewById(R.id.daily_style);
        ll_service_txt = findViewById(R.id.service_txt);

        ll_notification_color = findViewById(R.id.notification_color);
        ll_enable_notification = findViewById(R.id.enable_notification);
        ll_widget_color = findViewById(R.id.widget_color);

        // 提示文本初始化
        notification_style_tv = findViewById(R.id.notification_style_tv);
        notification_color_tv = findViewById(R.id.notification_color_tv);

        update_frequency_tv = findViewById(R.id.update_frequency_tv);
        update_service_type_tv = findViewById(R.id.update_service_type_tv);
        update_type_tv = findViewById(R.id.update_type_tv);
        widget_color_tv = findViewById(R.id.widget_color_tv);

        icon_style_tv = findViewById(R.id.icon_style_tv);
        daily_style_tv = findViewById(R.id.daily_style_tv);

        // A null result means the key was never saved, so the row keeps its layout text. The same
        // pattern repeats for each key below.
        String notification_style = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "notification_style");
        if (notification_style != null) {
            notification_style_tv.setText(notification_style);
        }
        String notification_color = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "notification_color");
        if (notification_color != null) {
            notification_color_tv.setText(notification_color);
        }
        String update_frequency = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "update_frequency");
        if (update_frequency != null) {
            update_frequency_tv.setText(update_frequency);
        }
        String update_type = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "update_type");
        if (update_type != null) {
            update_type_tv.setText(update_type);
        }
        String update_service_type = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "update_service_type");
        if (update_service_type != null) {
            update_service_type_tv.setText(update_service_type);
        }
        String widget_color = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "widget_color");
        if (widget_color != null) {
            widget_color_tv.setText(widget_color);
        }
        String icon_style = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "icon_style");
        if (icon_style != null) {
            icon_style_tv.setText(icon_style);
        }
        String daily_style = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "daily_style");
        if (daily_style != null) {
            daily_style_tv.setText(daily_style);
        }

        //通知开关初始化
        switch_notification = findViewById(R.id.switch_notification);
        // Anything but YES, including a missing key, leaves the switch off. Both switches are set
        // here before their listeners are attached, so restoring state neither rewrites
        // preferences nor touches the notification or service.
        String isNotify = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "isNotify");
        if (isNotify != null) {
            if (isNotify.equals("YES")) {
                switch_notification.setChecked(true);
            } else {
                switch_notification.setChecked(false);
            }
        } else {
            switch_notification.setChecked(false);
        }
        //自动更新开关初始化
        switch_autoUpdate = findViewById(R.id.switch_autoUpdate);
        // Same rule as isNotify: only an exact YES turns the switch on.
        String isAutoUpdate = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "isAutoUpdate");
        if( isAutoUpdate != null ){
            if( isAutoUpdate.equals("YES") ){
                switch_autoUpdate.setChecked(true);
            } else {
                switch_autoUpdate.setChecked(false);
            }
        } else {
            switch_autoUpdate.setChecked(false);
        }



        //点击整行切换开关
        ll_enable_notification.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Toggling through setChecked fires the change listener set below, so a row tap
                // saves and applies the change just as tapping the switch itself does.
                boolean isChecked = switch_notification.isChecked();
                switch_notification.setChecked(!isChecked);
            }
        });
        ll_enable_autoUpdate.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                boolean isChecked = switch_autoUpdate.isChecked();
                switch_autoUpdate.setChecked(!isChecked);
            }
        });

        // Each change writes YES or NO under isNotify and then shows or cancels the notification,
        // keeping the stored flag and the notification in step.
        switch_notification.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isChecked ){
                    // 开关打开，保存数据，启动通知
                    PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "isNotify", "YES");
                    // The flag is saved before the notification is created, so any code reading
                    // isNotify during creation already sees YES.
                    NotificationUtil.createNotification(SettingsActivity.this);
                } else {
                    // 开关关闭，保存数据，取消通知
                    PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "isNotify", "NO");
                    NotificationUtil.cancelNotification(SettingsActivity.this);
                }
            }
        });
        //控制自动更新开关
        switch_autoUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isChecked ){
                    // Starting the service on each switch-on is also how a stopped service comes
                    // back, because startService on a running service only delivers another start
                    // command.
                    PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "isAutoUpdate", "YES");
                    Intent intent = new Intent(SettingsActivity.this, AutoUpdateWeather.class);
                    startService(intent);       // 启动
                } else {
                    // 开关关闭，保存数据，关闭服务
                    PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "isAutoUpdate", "NO");
                    Intent intent = new Intent(SettingsActivity.this, AutoUpdateWeather.class);
                    // Ends the service after NO is saved, so a later restore in onCreate leaves
                    // the switch off.
                    stopService(intent); //关闭服务
                }
            }
        });

        //集成通知栏样式
        ll_notification_style.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The dialog shows items from the resource array, but the stored label comes from
                // arr_notify_type at the same index.
                String[] arr_items = getResources().getStringArray(R.array.notification_style);
                // Item 0 is preselected unless the stored label equals the second entry, so a
                // missing or unknown value counts as the first.
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "notification_style");
                if( data != null){      // 存在
                    if (data.equals(arr_notify_type[1]))
                        checkedItem = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择通知样式")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "notification_style", arr_notify_type[which] );
                                notification_style_tv.setText( arr_notify_type[which] );

                                // Rebuilds the notification only while isNotify is YES, so
                                // changing the style while notifications are off doesn't bring one
                                // up.
                                String isNotify = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "isNotify");
                                if( isNotify != null ){ // 刷新
                                    if( isNotify.equals("YES") ){
                                        NotificationUtil.createNotification(SettingsActivity.this);
                                    }
                                }
                                // Picking an item saves it at once and closes the dialog. There is
                                // no OK button, and Cancel closes the dialog without saving.
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });
        //集成通知栏颜色
        ll_notification_color.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Same flow as the style dialog: index 0 unless the stored colour equals the
                // second entry.
                String[] arr_items = getResources().getStringArray(R.array.notification_color);
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "notification_color");
                if( data != null){      // 存在
                    if (data.equals(arr_notify_color[1]))
                        checkedItem = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择颜色")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "notification_color", arr_notify_color[which] );
                                notification_color_tv.setText( arr_notify_color[which] );


                                // The colour change reaches the notification only through this
                                // rebuild, and only while notifications are enabled.
                                String isNotify = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "isNotify");
                                if( isNotify != null ){ // 刷新
                                    if( isNotify.equals("YES") ){
                                        NotificationUtil.createNotification(SettingsActivity.this);
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });


        //修改图标风格
        ll_icon_style.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String[] arr_items = getResources().getStringArray(R.array.icon_style);
                // Starts at 2 and is then lowered. A stored second entry gives 1. Any stored value
                // other than the third entry gives 0, and so does a missing one through the else.
                // So only an exact match of the third entry keeps 2. Example: stored third label →
                // neither branch changes it → 2; stored unknown text → 0.
                int checkedItem = 2;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "icon_style");
                if( data != null){      // 存在
                    if( data.equals(arr_icon_style[1]) )                // 选择了风格一
                        checkedItem = 1;
                    else if( !data.equals(arr_icon_style[2]) )          // 其余均视为默认
                        checkedItem = 0;
                } else {
                    checkedItem = 0;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择图标样式")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The label is saved before the broadcast and the notification
                                // rebuild, so anything those calls run that reads icon_style gets
                                // the new value.
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "icon_style", arr_icon_style[which] );
                                icon_style_tv.setText( arr_icon_style[which] );

                                // 刷新数据
                                RequestWeatherInfo.sendBroadcast(SettingsActivity.this);

                                // 重置通知数据
                                String isNotify = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "isNotify");
                                if( isNotify != null ){ // 刷新
                                    if( isNotify.equals("YES") ){
                                        NotificationUtil.createNotification(SettingsActivity.this);
                                    }
                                }
                                // Sets a result with restartView true so the caller can redraw.
                                // Android delivers it when this activity finishes.
                                setResultToMain(true);
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        //修改后台数据更新频率
        ll_update_frequency.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String[] arr_items = getResources().getStringArray(R.array.update_frequency);
                // Index 0 is the default before the stored label is searched for.
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "update_frequency");
                if (data != null) {      // 存在
                    // If no entry matches, index 0 ("30分钟") stays pre-selected.
                    for (int i = 0; i < arr_update_frequency.length; i++) {
                        if (data.equals(arr_update_frequency[i])) {
                            // Example: a stored sixth label matches at i = 5, so the last item is
                            // preselected and the loop stops there.
                            checkedItem = i;
                            break;
                        }
                    }
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择更新频率")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the label is saved. Unlike the update-method dialog, the
                                // running service is not restarted here.
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "update_frequency", arr_update_frequency[which] );
                                update_frequency_tv.setText(arr_update_frequency[which]);

                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        //修改后台数据更新模式
        ll_update_type.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String[] arr_items = getResources().getStringArray(R.array.update_type);
                // Index 0 unless the stored value equals the second update type.
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "update_type");
                if( data != null){      // 存在
                    if (data.equals(arr_update_type[1]))
                        checkedItem = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择更新模式")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Saved only. Neither the service nor the notification is
                                // refreshed when this changes.
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "update_type", arr_update_type[which] );
                                update_type_tv.setText(arr_update_type[which]);

                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });


        //修改后台服务更新手段
        ll_update_service_type.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String[] arr_items = getResources().getStringArray(R.array.update_service_type);
                // Index 0 unless the stored value equals the second update method.
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "update_service_type");
                if( data != null){      // 存在
                    if (data.equals(arr_update_service_type[1]))
                        checkedItem = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择更新手段")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "update_service_type", arr_update_service_type[which] );
                                update_service_type_tv.setText(arr_update_service_type[which]);

                                // Restarts the service only while auto update is YES, so picking a
                                // method with auto update off doesn't start it.
                                String isAutoUpdate = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "isAutoUpdate");
                                if (isAutoUpdate != null) { // 刷新
                                    if (isAutoUpdate.equals("YES")) {
                                        Intent intent = new Intent(SettingsActivity.this, AutoUpdateWeather.class);
                                        // Stopping before starting gives an unbound service a
                                        // fresh start, rather than just another start command, so
                                        // it begins again after the new method is saved.
                                        stopService(intent); //关闭服务
                                        startService(intent);       // 启动服务
                                    }
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        //修改小部件颜色
        ll_widget_color.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String[] arr_items = getResources().getStringArray(R.array.widget_color);
                // Index 0 unless the stored colour equals the second widget colour. Note this
                // array lists its two labels in the opposite order to arr_notify_color.
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "widget_color");
                if( data != null){      // 存在
                    if (data.equals(arr_widget_color[1]))
                        checkedItem = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择颜色")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "widget_color", arr_widget_color[which] );
                                widget_color_tv.setText(arr_widget_color[which]);

                                // Called after the new colour is saved. This dialog neither
                                // touches the notification nor sets a result for the caller.
                                RequestWeatherInfo.sendBroadcast(SettingsActivity.this);

                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        // 修改布局样式
        ll_daily_style.setOnClickListener( new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String[] arr_items = getResources().getStringArray(R.array.daily_style);
                // Index 0 unless the stored layout equals the second entry.
                int checkedItem = 0;
                String data = PrefsUtil.getInfoFromPrefs(SettingsActivity.this, "daily_style");
                if( data != null){      // 存在
                    if (data.equals(arr_daily_style[1]))
                        checkedItem = 1;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingsActivity.this);
                builder.setTitle("请选择布局样式")
                        .setSingleChoiceItems(arr_items, checkedItem, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "daily_style", arr_daily_style[which] );
                                daily_style_tv.setText(arr_daily_style[which]);

                                // Only sets the restartView result, with no broadcast or
                                // notification rebuild, so the layout change shows once the caller
                                // acts on the result.
                                setResultToMain(true);

                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        // 后台服务的通知栏提示文本设置
        ll_service_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // create() builds the dialog first so the button listeners below can capture it
                // and dismiss it. The inflated view is attached with setView just before show.
                final AlertDialog dialog = new AlertDialog.Builder(SettingsActivity.this).create();
                // Inflated without a parent because the dialog supplies its own container. The
                // fields start empty and are not pre-filled from the saved texts.
                View dialogView = LayoutInflater.from(SettingsActivity.this).inflate(R.layout.dialog_service_txt, null);
                final EditText et_title = dialogView.findViewById(R.id.foreground_title);
                final EditText et_subtitle = dialogView.findViewById(R.id.foreground_subtitle);
                Button btn_cancel = dialogView.findViewById(R.id.btn_cancel);
                Button btn_ok = dialogView.findViewById(R.id.btn_ok);

                // 添加点击监听
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = et_title.getText().toString();
                        String subtitle = et_subtitle.getText().toString();
                        // Both fields must be non-empty. Otherwise a toast asks for complete info
                        // and the dialog stays open with the typed text kept.
                        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(subtitle)) {
                            Toast.makeText(SettingsActivity.this, "请完善信息", Toast.LENGTH_SHORT).show();
                            return;
                        } else {// 信息完整，开始保存到配置文件中
                            // Only preferences change here. The toast tells the user the service
                            // has to be restarted to use the new text, which this method doesn't
                            // do itself.
                            PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "foreground_title", title);
                            PrefsUtil.saveInfoToPrefs(SettingsActivity.this, "foreground_subtitle", subtitle);
                            Toast.makeText(SettingsActivity.this, "保存成功，重启后台服务生效", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }
                });

                // Closes the dialog without saving. Whatever was typed is dropped, because each
                // click inflates a new view.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.setView(dialogView);
                dialog.show();
            }
        });

    }


    /**
     * Puts restartView into an empty intent and sets RESULT_OK. Calling it again replaces the
     * earlier result, and nothing here ever sets a false value or clears it.
     */
    private void setResultToMain(Boolean restartView){
        Intent intent = new Intent();
        intent.putExtra("restartView", restartView);
        setResult(RESULT_OK, intent);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back, so the activity finishes the normal way and any result set by
        // setResultToMain is sent.
        switch (item.getItemId()) {
            case android.R.id.home:
                SettingsActivity.this.onBackPressed();
                break;
            default:
                break;
        }
        // Returns true for every item, handled or not, so each menu click is treated as consumed.
        return true;
    }

}
