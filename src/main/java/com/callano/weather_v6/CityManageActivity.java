/*
 * Lists the saved cities from the database and lets the user pick, delete or add one, reporting
 * each action back to the activity that started it. onCreate loads the list into an adapter. A tap
 * returns code 3 with the tapped position and closes the screen. A long press opens a confirm
 * dialog that deletes the city from the database, prefs and adapter and sets code 2, and the add
 * menu action opens another screen whose result reloads the list and sets code 1. Results go
 * through setResultToMain, so the caller reads the extras "isHaveAction", "code" and "position".
 */
package com.callano.weather_v6;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callano.weather_v6.adapter.MyCityListAdapter;
import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.NotificationUtil;
import com.callano.weather_v6.util.PrefsUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import java.util.ArrayList;

public class CityManageActivity extends AppCompatActivity {
    private RelativeLayout rl_city_list;
    private ListView listView;

    private MyCityListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citymanage);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        rl_city_list = findViewById(R.id.rl_city_list);

        listView = findViewById(R.id.city_city_list);
        View emptyView = findViewById(R.id.empty);
        // With no saved cities the list is hidden and the empty view is shown instead.
        listView.setEmptyView(emptyView);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_show);
        rl_city_list.startAnimation(animation);

        ArrayList<CityInfo> cityInfoList = DBUtil.getCitysFromDb();

        mAdapter = new MyCityListAdapter(getApplicationContext(), R.layout.activity_citymanage_listview_item, cityInfoList);
        listView.setAdapter(mAdapter);

        //设置longClick事件
        listView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long l) {
                        //删除城市
                        showDeleteCityDialog(position);
                        // Returning true consumes the long press, so the ordinary item click does
                        // not also fire and close the screen.
                        return true;
                    }
                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The result has to be set before finish() for the caller to receive it.
                setResultToMain(true, 3, position);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.city_manage_menu, menu);
        return true;
    }

    public void showDeleteCityDialog(final int position) {
        // The list is read again from the database and position indexes into it, so this relies on
        // the database order matching the order the adapter was built with.
        final ArrayList<CityInfo> cityInfoList = DBUtil.getCitysFromDb();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("是否删除城市" + "  -- --  " + cityInfoList.get(position).getCityName());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The database row is deleted by the city's lat/lon value, while the prefs entry
                // is keyed by the city name, "--" and getCity_province_country().
                DBUtil.deleteCityInfoInDb(cityInfoList.get(position).getLatLon());
                PrefsUtil.removeInfoFromPrefs(
                        CityManageActivity.this,
                        cityInfoList.get(position).getCityName() + "--" +
                                cityInfoList.get(position).getCity_province_country());
                mAdapter.remove(cityInfoList.get(position));
                mAdapter.notifyDataSetChanged();

                // This check reads cityInfoList, not the adapter, so it still sees the removed
                // city's flags. For the location city or the first row (position 0), a broadcast
                // is sent, and the notification is rebuilt if the "isNotify" pref equals "YES".
                if (cityInfoList.get(position).isLocationCity() || position == 0) {
                    //该城市为定位城市或第一个城市
                    RequestWeatherInfo.sendBroadcast(CityManageActivity.this);
                    //获取通知的设置
                    String isNotify = PrefsUtil.getInfoFromPrefs(CityManageActivity.this, "isNotify");
                    if (isNotify != null && isNotify.equals("YES")) {
                        NotificationUtil.createNotification(CityManageActivity.this);
                    }
                }
                // The screen stays open after a delete, so the caller gets code 2 and the deleted
                // position only when the user leaves.
                setResultToMain(true, 2,position);
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.add_city: {
                Intent intent = new Intent(this, AddCityActivityActivity.class);
                // Request code 200 is matched in onActivityResult.
                startActivityForResult(intent, 200);
            }
            break;
            case android.R.id.home: {
                // Going back finishes the activity and delivers whatever result was last set, or
                // RESULT_CANCELED if none was.
                onBackPressed();
            }
            break;
        }
        return true;
    }

    /**
     * Every call here passes true for isHaveAction and reports RESULT_OK; code names the action: 1
     * added, 2 deleted, 3 selected.
     */
    private void setResultToMain(Boolean isHaveAction, int code, int position) {
        Intent intent = new Intent();
        intent.putExtra("isHaveAction", isHaveAction);
        intent.putExtra("code", code);
        intent.putExtra("position", position);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled return from the add screen leaves the list untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 200: {
                if (data == null) {
                    return;
                }
                // Only a true "ADD_CITY" extra triggers a reload, and a missing extra counts as
                // false.
                if (data.getBooleanExtra("ADD_CITY", false)) {
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mAdapter != null) {
                                mAdapter = null;
                            }
                            ArrayList<CityInfo> cityInfoList = DBUtil.getCitysFromDb();
                            mAdapter = new MyCityListAdapter(getApplicationContext(), R.layout.activity_citymanage_listview_item, cityInfoList);
                            listView.setAdapter(mAdapter);
                            // The new city is taken to be the last row; with three cities after
                            // the add, position 2 is reported.
                            setResultToMain(true, 1, cityInfoList.size() - 1);
                        }
                    });
                }
            }
            break;
        }

    }
}
