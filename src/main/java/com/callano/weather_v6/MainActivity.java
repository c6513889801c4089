/*
 * Main screen of the weather app: one swipeable weather page per city saved in the database, with
 * a toolbar title, an "n / total" subtitle and an animated background that follow the selected
 * page. Cities are identified by the string "cityName--province", which also prefixes the
 * preference keys for stored weather JSON ("--weatherInfo") and the last update time
 * ("--updateInfo"). Weather is fetched through the presenter on pull-to-refresh and some
 * city-manager results, or directly in checkUpdateInfo, whose successful requests call
 * showWeatherInfo to rebuild every page around that city. The field current_city_index is the
 * shared page position that the handler, the pager listener, activity results and the refresh
 * logic read and reset.
 */
package com.callano.weather_v6;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.callano.weather_v6.adapter.MyWeatherPagerAdapter;
import com.callano.weather_v6.dynamicweather.BaseDrawer;
import com.callano.weather_v6.dynamicweather.DynamicWeatherView;
import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.entity.forweather.WeatherJsonParser;
import com.callano.weather_v6.entity.forweather.WeatherRootBean;
import com.callano.weather_v6.fragment.WeatherCommonFragment;
import com.callano.weather_v6.service.AutoUpdateWeather;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.GetTimeUtil;
import com.callano.weather_v6.util.NotificationUtil;
import com.callano.weather_v6.util.PrefsUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.litepal.tablemanager.Connector;

public class MainActivity extends AppCompatActivity implements MainActivityView {

    private Toolbar toolbar;                            //标题
    private SwipeRefreshLayout swipeRefresh;            //下拉刷新
    private ViewPager viewPager;                        //工作区
    private MyWeatherPagerAdapter mAdapter;
    private FragmentManager fm;
    /**
     * Index into the database city list, and into the pager pages, of the city on screen; onCreate
     * restores it from the "current_city" preference, and page changes, rebuilds and activity
     * results reset it. Each lookup with it reads the city list again from DBUtil, so it only
     * matches while that list and the pages keep the same order.
     */
    private int current_city_index;                     //当前页面索引
    private DynamicWeatherView weatherView;             //动态背景
    private MainActivityPresenter presenter;
    /**
     * Created on the first showProgressDialog call and reused after that, so the message passed on
     * that first call is the one the dialog keeps.
     */
    private ProgressDialog progressDialog;                //进度条

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A value of "YES" under "AutoUpdate" makes this resume rebuild the pages from
                    // stored data for the current city and then writes "FALSE", so the rebuild
                    // happens once per flag; any other or missing value goes straight to the
                    // update-time check instead.
                    String isFirstResume = PrefsUtil.getInfoFromPrefs(MainActivity.this, "AutoUpdate");
                    if (isFirstResume != null && isFirstResume.equals("YES")) {
                        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
                        // With no cities saved there is nothing to rebuild, but the flag is still
                        // reset below.
                        if (list.size() != 0) {
                            String CityAndProvince = list.get(current_city_index).getCityName() + "--" + list.get(current_city_index).getCity_province_country();
                            showWeatherInfo(CityAndProvince);
                        }

                        PrefsUtil.saveInfoToPrefs(MainActivity.this, "AutoUpdate", "FALSE");
                    } else {
                        checkUpdateInfo(current_city_index);
                    }
                // Case 0 has no break, so a message 0 goes on through the case 1 steps as well.
                case 1:
                    //修改动态背景
                    ArrayList<CityInfo> list_cityinfo = DBUtil.getCitysFromDb();
                    if (list_cityinfo.size() != 0) {
                        // The background is read from the current page's fragment through
                        // getWeatherViewType, so it follows the weather that page holds rather
                        // than a fresh parse of preferences.
                        MyWeatherPagerAdapter adapter = (MyWeatherPagerAdapter) viewPager.getAdapter();
                        WeatherCommonFragment fragment = (WeatherCommonFragment) adapter.getItem(current_city_index);
                        String skycon = fragment.getWeatherViewType();
                        changeDynamicWeatherView(skycon);
                    }
                    // Runs even with an empty city list; checkUpdateInfo does nothing in that
                    // case.
                    checkUpdateInfo(current_city_index);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //初始化presenter
        presenter = new MainActivityPresenter(new MainActivityBiz(), this);

        //初始化标题
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //设置标题栏监听
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Request codes 100 and 200 are matched in onActivityResult; the about screen is
                // started without a result.
                switch (item.getItemId()) {
                    case R.id.locate:
                        //开启定位
                        showLocationDialog();
                        break;
                    case R.id.city_manage:
                        startActivityForResult(new Intent(MainActivity.this, CityManageActivity.class), 100);
                        break;
                    case R.id.setting:
                        startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 200);
                        break;
                    case R.id.about:
                        startActivity(new Intent(MainActivity.this, AboutActivity.class));
                        break;
                }
                return true;
            }
        });

        //初始化数据库并创建
        Connector.getDatabase();

        //初始化动态背景
        weatherView = findViewById(R.id.main_dynamicweatherview);
        // Read once here for the startup title and background; the pager and the listeners read
        // the list again on their own.
        ArrayList<CityInfo> list_city = DBUtil.getCitysFromDb();

        //获取当前城市索引
        current_city_index = 0;
        if (list_city.size() != 0) {
            String current_city = PrefsUtil.getInfoFromPrefs(MainActivity.this, "current_city");
            if (current_city != null) {
                // The loop does not stop on a match, so with duplicate names the last matching
                // position wins; with no saved value or no match the index stays 0.
                for (int i = 0; i < list_city.size(); i++) {
                    String name = list_city.get(i).getCityName() + "--" + list_city.get(i).getCity_province_country();
                    if (current_city.equals(name))
                        current_city_index = i;
                }
            }

            //显示当前城市和副标题
            toolbar.setTitle(list_city.get(current_city_index).getCityName());
            // One-based position over the city count, e.g. index 2 with 5 cities gives "3 / 5".
            toolbar.setSubtitle((current_city_index + 1) + " / " + list_city.size());

            //根据已保存的天气数据设置动态背景
            String info = PrefsUtil.getInfoFromPrefs(MainActivity.this, list_city.get(current_city_index).getCityName() +
                    "--" + list_city.get(current_city_index).getCity_province_country() + "--weatherInfo");
            // The stored JSON of the current city gives the real-time skycon for the background;
            // with no stored JSON, or no cities at all, the unknown-weather drawer is used. A
            // JSONException is only logged and leaves the drawer as it was.
            if (info != null) {
                try {
                    WeatherRootBean weather = WeatherJsonParser.getWeatherInfo(info);
                    String skycon = weather.getResult().getRealtime().getSkycon();
                    changeDynamicWeatherView(skycon);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                weatherView.setDrawerType(BaseDrawer.Type.UNKNOWN_D);
            }
        } else {
            weatherView.setDrawerType(BaseDrawer.Type.UNKNOWN_D);
        }

        //初始化ViewPager
        viewPager = findViewById(R.id.vp_city);
        fm = getSupportFragmentManager();
        ArrayList<Fragment> fragmentList = getFragmentList();

        //设置Adapter
        mAdapter = new MyWeatherPagerAdapter(fragmentList, fm);
        viewPager.setAdapter(mAdapter);
        // The offscreen limit equals the page count, so the pager keeps every city page instead of
        // destroying the ones off screen.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        // The restored city is selected before the page listener is attached below, so this first
        // selection posts no delayed background message.
        viewPager.setCurrentItem(current_city_index);

        //设置Adapter监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position and database order line up because getFragmentList builds one page per
                // city in database order.
                current_city_index = position;
                ArrayList<CityInfo> list = DBUtil.getCitysFromDb();

                //更改标题和副标题
                toolbar.setTitle(list.get(position).getCityName());
                toolbar.setSubtitle((position + 1) + " / " + list.size());
                // Saves the selected city so the next onCreate reopens on it; message 1 then sets
                // the background from the selected page and checks whether its data is due an
                // update.
                PrefsUtil.saveInfoToPrefs(MainActivity.this, "current_city", list.get(position).getCityName() +
                        "--" + list.get(position).getCity_province_country());
                //延迟修改动态背景
                handler.sendEmptyMessageDelayed(1, 600);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //初始化下拉刷新
        swipeRefresh = findViewById(R.id.swipe_refresh);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);

        //设置下拉刷新监听
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no cities the spinner is stopped at once and the user is asked to add a
                // city, since there is nothing to fetch.
                ArrayList<CityInfo> cityList = DBUtil.getCitysFromDb();
                if (cityList.size() != 0) {
                    //获取当前Fragment的索引
                    int currentCity = viewPager.getCurrentItem();
                    String city = cityList.get(currentCity).getCityName() + "--" + cityList.get(currentCity).getCity_province_country();
                    String lonAndLat = cityList.get(currentCity).getLatLon();
                    // Refresh goes through the presenter rather than checkUpdateInfo, so the
                    // nine-minute skip does not apply to a pull.
                    presenter.getWeatherInfo(MainActivity.this, city, lonAndLat);
                    viewPager.setCurrentItem(currentCity);
                    // The visible city is saved as the one to reopen on the next start.
                    PrefsUtil.saveInfoToPrefs(MainActivity.this, "current_city", city);
                } else {
                    swipeRefresh.setRefreshing(false);
                    showToast("请先添加城市");
                }
            }
        });

        //获取定位和存储权限
        List<String> permissionList = new ArrayList<>();
        // Missing location and storage permissions are collected and requested together under
        // request code 1, which onRequestPermissionsResult handles; nothing is requested when both
        // are already granted.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(MainActivity.this, permissionList.toArray(new String[permissionList.size()]), 1);
        }

        //检查是否开启通知服务
        String isNotification = PrefsUtil.getInfoFromPrefs(MainActivity.this, "isNotify");
        // The notification is created on every onCreate while "isNotify" holds "YES".
        if (isNotification != null && isNotification.equals("YES")) {
            NotificationUtil.createNotification(MainActivity.this);
        }

        //检查是否开启自动更新服务
        String isAutoUpdate = PrefsUtil.getInfoFromPrefs(MainActivity.this, "isAutoUpdate");
        // Three cases: "YES" starts the AutoUpdateWeather service, any other stored value does
        // nothing, and a missing value runs one update-time check for the current city right away.
        if (isAutoUpdate != null) {
            if (isAutoUpdate.equals("YES")) {
                Intent intent = new Intent(MainActivity.this, AutoUpdateWeather.class);
                startService(intent);
            }
        } else {
            checkUpdateInfo(current_city_index);
        }
    }

    @Override
    protected void onResume() {
        // The handler then decides whether this resume rebuilds pages from stored data or checks
        // for stale data.
        super.onResume();
        //延期发送
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Fetches weather for the city at the given index unless its saved update time is within nine
     * minutes in the same hour. Times are read as two hour characters, one separator, then
     * minutes. Example: now "14:25" and saved "14:20" differ by 5 in hour "14", so it returns;
     * "14:35" against "14:20" differs by 15 and fetches; "15:20" against "14:20" differs by 0 but
     * the hours differ, so it fetches. A missing saved time always fetches, and with no cities
     * nothing happens.
     */
    private void checkUpdateInfo(int current_city_index) {
        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
        if (list.size() != 0) {
            String cityName = list.get(current_city_index).getCityName();
            String name = cityName + "--" + list.get(current_city_index).getCity_province_country();
            // Both strings need digits from the fourth character on, or Integer.parseInt throws
            // NumberFormatException.
            String current_time = GetTimeUtil.getCurrentTime();
            String lastSaveTime = PrefsUtil.getInfoFromPrefs(MainActivity.this, name + "--updateInfo");
            if (lastSaveTime != null) {
                String current_hour = current_time.substring(0, 2);
                String saved_hour = lastSaveTime.substring(0, 2);
                int current_minute = Integer.parseInt(current_time.substring(3));
                int saved_minute = Integer.parseInt(lastSaveTime.substring(3));
                int between = Math.abs(current_minute - saved_minute);
                if (between <= 9) {
                    if (current_hour.equals(saved_hour)) {
                        return;
                    }
                }
                // The callbacks drive the pull-to-refresh spinner and a toast through helpers that
                // post to the UI thread, so they may arrive on any thread; on success
                // showWeatherInfo rebuilds the pages and selects this city.
                RequestWeatherInfo.RequestWeather(MainActivity.this, name, list.get(current_city_index).getLatLon(),
                        new RequestWeatherInfo.OnRequestWeatherListener() {
                            @Override
                            public void startRequestWeather() {
                                showSwipeRefresh();
                            }

                            @Override
                            public void requestWeatherSuccess(Context context, String address) {
                                closeSwipeRefresh();
                                showToast("获取天气数据成功");
                                //更新Fragment
                                showWeatherInfo(name);
                            }

                            @Override
                            public void requestWeatherFailed() {
                                closeSwipeRefresh();
                            }
                        });
            } else {
                // Same request and callbacks as above, taken when this city has no saved update
                // time yet.
                RequestWeatherInfo.RequestWeather(MainActivity.this, name, list.get(current_city_index).getLatLon(),
                        new RequestWeatherInfo.OnRequestWeatherListener() {
                            @Override
                            public void startRequestWeather() {
                                showSwipeRefresh();
                            }

                            @Override
                            public void requestWeatherSuccess(Context context, String address) {
                                closeSwipeRefresh();
                                showToast("获取天气数据成功");
                                //更新Fragment
                                showWeatherInfo(name);
                            }

                            @Override
                            public void requestWeatherFailed() {
                                closeSwipeRefresh();
                            }
                        });
            }
        }
    }

    //获取Fragment集合
    private ArrayList<Fragment> getFragmentList() {
        // Builds one WeatherCommonFragment per saved city in database order, passing the
        // preference key of that city's stored JSON; with no cities it returns a single page with
        // a null key, so the pager is never empty. The style argument is "竖向" only when
        // "daily_style" holds exactly that value, and "横向" otherwise, including when it is unset.
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
        String daily_style = PrefsUtil.getInfoFromPrefs(MainActivity.this, "daily_style");
        if (daily_style != null && daily_style.equals("竖向")) {
            if (list.size() != 0) {
                for (CityInfo cityInfo : list) {
                    String cityName = cityInfo.getCityName();
                    String province = cityInfo.getCity_province_country();
                    String info = cityName + "--" + province + "--weatherInfo";
                    fragmentList.add(WeatherCommonFragment.newInstance(info, "竖向"));
                }
            } else {
                fragmentList.add(WeatherCommonFragment.newInstance(null, "竖向"));
            }
        } else {
            if (list.size() != 0) {
                for (CityInfo cityInfo : list) {
                    String cityName = cityInfo.getCityName();
                    String province = cityInfo.getCity_province_country();
                    String info = cityName + "--" + province + "--weatherInfo";
                    fragmentList.add(WeatherCommonFragment.newInstance(info, "横向"));
                }
            } else {
                fragmentList.add(WeatherCommonFragment.newInstance(null, "横向"));
            }
        }
        return fragmentList;
    }

    //创建主菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the items handled by the toolbar listener set in onCreate.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    //权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the startup request from onCreate. The first denied permission shows a
        // warning and ends the method; an empty result array, which Android gives when the request
        // is interrupted, shows a generic error instead.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(MainActivity.this, "缺少必要权限，可能导致定位失败！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "发生未知错误！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //回调通知Fragment
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 100 is the city manager and 200 the settings screen; results other than RESULT_OK,
        // or with no data, change nothing.
        switch (requestCode) {
            case 100:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data == null) {
                            return;
                        }
                        // Without "isHaveAction" the pages stay as they were. "code" picks the
                        // rebuild: 1 with position 0 refetches the first city through the
                        // presenter; 1 with any other position, and any code other than 1 or 2,
                        // rebuild and jump to "position"; 2 rebuilds and returns to the first
                        // page.
                        boolean isHaveAction = data.getBooleanExtra("isHaveAction", false);
                        if (isHaveAction) {
                            int code = data.getIntExtra("code", 0);
                            int index = data.getIntExtra("position", 0);
                            ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
                            if (code == 1) {
                                //第一个城市时重新获取天气
                                if (index == 0) {
                                    String city = list.get(index).getCityName() + "--" + list.get(index).getCity_province_country();
                                    String lonAndLat = list.get(index).getLatLon();
                                    presenter.getWeatherInfo(MainActivity.this, city, lonAndLat);
                                } else {
                                    // Every rebuild here and in showWeatherInfo follows the same
                                    // order: a fresh list into the reused adapter, the adapter set
                                    // on the pager again, the offscreen limit set to the new
                                    // count, then the page and the index. This branch leaves the
                                    // title, subtitle and background unchanged.
                                    ArrayList<Fragment> listfg = getFragmentList();
                                    mAdapter.setFragmentList(listfg);
                                    viewPager.setAdapter(mAdapter);
                                    //设置预加载页数
                                    viewPager.setOffscreenPageLimit(listfg.size());
                                    viewPager.setCurrentItem(index);
                                    current_city_index = index;
                                }
                            } else if (code == 2) {
                                ArrayList<Fragment> listfg = getFragmentList();
                                mAdapter.setFragmentList(listfg);
                                viewPager.setAdapter(mAdapter);
                                //设置默认预加载页数
                                viewPager.setOffscreenPageLimit(listfg.size());
                                //设置当前默认页
                                viewPager.setCurrentItem(0);
                                //修改当前城市索引
                                current_city_index = 0;
                                //修改动态背景和标题
                                MyWeatherPagerAdapter adapter = (MyWeatherPagerAdapter) viewPager.getAdapter();
                                WeatherCommonFragment fragment = (WeatherCommonFragment) adapter.getItem(0);
                                String skycon = fragment.getWeatherViewType();
                                changeDynamicWeatherView(skycon);
                                // With no cities left, getFragmentList made one placeholder page,
                                // which the subtitle "1 / 1 " counts.
                                if (list.size() != 0) {
                                    toolbar.setTitle(list.get(0).getCityName());
                                    toolbar.setSubtitle("1 / " + list.size());
                                } else {
                                    toolbar.setTitle("未知");
                                    toolbar.setSubtitle("1 / 1 ");
                                }
                            } else {
                                ArrayList<Fragment> listfg = getFragmentList();
                                mAdapter.setFragmentList(listfg);
                                viewPager.setAdapter(mAdapter);
                                //设置默认预加载页数
                                viewPager.setOffscreenPageLimit(listfg.size());
                                //设置当前默认页
                                viewPager.setCurrentItem(index);
                                current_city_index = index;
                                //修改动态背景和标题
                                MyWeatherPagerAdapter adapter = (MyWeatherPagerAdapter) viewPager.getAdapter();
                                // Title and subtitle use the list read before the rebuild, so
                                // "position" must be a valid index into it.
                                WeatherCommonFragment fragment = (WeatherCommonFragment) adapter.getItem(index);
                                String skycon = fragment.getWeatherViewType();
                                changeDynamicWeatherView(skycon);
                                toolbar.setTitle(list.get(index).getCityName());
                                toolbar.setSubtitle((index + 1) + " / " + list.size());
                            }
                        }
                        break;
                }
                break;
            case 200:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data == null) {
                            return;
                        }
                        //控制是否刷新View
                        boolean restart = data.getBooleanExtra("restartView", false);
                        // A true "restartView" rebuilds every page so getFragmentList picks up the
                        // current preferences, then returns to the first city just as code 2 does
                        // for the city manager.
                        if (restart) {
                            ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
                            ArrayList<Fragment> listfg = getFragmentList();
                            mAdapter.setFragmentList(listfg);
                            viewPager.setAdapter(mAdapter);
                            viewPager.setOffscreenPageLimit(listfg.size());
                            viewPager.setCurrentItem(0);
                            //修改当前城市索引
                            current_city_index = 0;
                            //修改动态背景和标题
                            MyWeatherPagerAdapter adapter = (MyWeatherPagerAdapter) viewPager.getAdapter();
                            WeatherCommonFragment fragment = (WeatherCommonFragment) adapter.getItem(0);
                            String skycon = fragment.getWeatherViewType();
                            changeDynamicWeatherView(skycon);
                            if (list.size() != 0) {
                                toolbar.setTitle(list.get(0).getCityName());
                                toolbar.setSubtitle("1 / " + list.size());
                            } else {
                                toolbar.setTitle("未知");
                                toolbar.setSubtitle("1 / 1 ");
                            }
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void showWeatherInfo(final String cityAndProvince) {
        // Rebuilds every page from the database and selects the page of cityAndProvince, index 0
        // if no city matches; the work is posted to the UI thread, so request callbacks on other
        // threads can call it.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<CityInfo> list = DBUtil.getCitysFromDb();
                //刷新Fragment
                int index = 0;
                // The last match wins, as in onCreate.
                for (int i = 0; i < list.size(); i++) {
                    String city = list.get(i).getCityName() + "--" + list.get(i).getCity_province_country();
                    if (cityAndProvince.equals(city))
                        index = i;
                }
                ArrayList<Fragment> listFragment = getFragmentList();
                mAdapter.setFragmentList(listFragment);
                viewPager.setAdapter(mAdapter);
                viewPager.setOffscreenPageLimit(listFragment.size());
                viewPager.setCurrentItem(index);
                current_city_index = index;
                //修改动态背景和标题
                MyWeatherPagerAdapter adapter = (MyWeatherPagerAdapter) viewPager.getAdapter();
                WeatherCommonFragment fragment = (WeatherCommonFragment) adapter.getItem(index);
                String skycon = fragment.getWeatherViewType();
                changeDynamicWeatherView(skycon);
                toolbar.setTitle(list.get(index).getCityName());
                toolbar.setSubtitle((index + 1) + " / " + list.size());
            }
        });
    }

    @Override
    public void showLocationDialog() {
        // When the GPS provider is off the user is warned and location starts only from the
        // positive button; dismissing the dialog starts nothing. When GPS is on, location starts
        // at once, and if no LocationManager is returned nothing happens.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this);
                dialog.setTitle("GPS未启用");
                dialog.setMessage("可能导致定位失败或定位不准确");
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //开启定位
                        presenter.autoLocation(MainActivity.this);
                    }
                }).create();
                dialog.show();
            } else {
                presenter.autoLocation(MainActivity.this);
            }
        }
    }

    @Override
    public void showToast(final String msg) {
        // Posted to the UI thread and shown with the application context, so request callbacks can
        // call it from any thread.
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void closeSwipeRefresh() {
        // Both spinner helpers post to the UI thread so request callbacks can call them from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void showSwipeRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
            }
        });
    }

    @Override
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MainActivity.this);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    @Override
    public void closeProgressDialog() {
        // Does nothing if no dialog has been created yet.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //修改动态背景
    private void changeDynamicWeatherView(String skycon) {
        // Maps a skycon string to a background drawer. Only "CLOUDY" depends on the clock: hours 6
        // to 17 give the day overcast drawer and the rest the night one, so 17:59 is day and 18:00
        // night. Rain, snow, wind and haze always use their day drawers, and any other string
        // gives UNKNOWN_D. skycon must not be null, since a switch on a null string throws
        // NullPointerException.
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        BaseDrawer.Type type;
        switch (skycon) {
            case "CLEAR_DAY":
                type = BaseDrawer.Type.CLEAR_D;
                break;
            case "CLEAR_NIGHT":
                type = BaseDrawer.Type.CLEAR_N;
                break;
            case "PARTLY_CLOUDY_DAY":
                type = BaseDrawer.Type.CLOUDY_D;
                break;
            case "PARTLY_CLOUDY_NIGHT":
                type = BaseDrawer.Type.CLOUDY_N;
                break;
            case "CLOUDY":
                if (hour >= 6 && hour < 18)
                    type = BaseDrawer.Type.OVERCAST_D;
                else
                    type = BaseDrawer.Type.OVERCAST_N;
                break;
            case "RAIN":
                type = BaseDrawer.Type.RAIN_D;
                break;
            case "SNOW":
                type = BaseDrawer.Type.SNOW_D;
                break;
            case "WIND":
                type = BaseDrawer.Type.WIND_D;
                break;
            case "HAZE":
                type = BaseDrawer.Type.HAZE_D;
                break;
            default:
                type = BaseDrawer.Type.UNKNOWN_D;
                break;
        }
        weatherView.setDrawerType(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages 0 and 1 so no delayed page rebuild or background change runs on a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
