/*
 * Coordinates location lookup, weather fetching and the screen. autoLocation passes the presenter
 * as listener to the biz layer, whose callbacks show and then close a progress dialog. On success,
 * the presenter starts a weather request and listens to it itself. The weather callbacks toggle
 * the swipe-refresh indicator and either show the data or a failure toast. getWeatherInfo skips
 * locating and goes straight to the weather request.
 */
package com.callano.weather_v6;

import android.content.Context;

import com.callano.weather_v6.util.RequestWeatherInfo;

public class MainActivityPresenter implements MainActivityBiz.OnMainActivityBizListener,
        RequestWeatherInfo.OnRequestWeatherListener {

    private MainActivityBiz mainActivityBiz;
    private MainActivityView mainActivityView;


    public MainActivityPresenter(MainActivityBiz mainActivityBiz, MainActivityView mainActivityView){
        this.mainActivityBiz = mainActivityBiz;
        this.mainActivityView = mainActivityView;
    }

    @Override
    public void startRequestLocation() {
        mainActivityView.showProgressDialog("正在定位中，请稍候...");
    }

    @Override
    public void requestLocationSuccess(Context context, String address, String locationUrl) {
        mainActivityView.closeProgressDialog();
        // The toast shows only the text before the first "--", so "A--B" displays "A". An address
        // without "--" is shown whole.
        mainActivityView.showToast("定位成功 -- " + address.split("--")[0]);
        RequestWeatherInfo.RequestWeather(context, address, locationUrl, this);
    }

    @Override
    public void requestLocationFailed() {
        mainActivityView.closeProgressDialog();
        mainActivityView.showToast("定位失败");
    }

    @Override
    public void startRequestWeather() {
        mainActivityView.showSwipeRefresh();
    }

    @Override
    public void requestWeatherSuccess(Context context, String address) {
        // The weather is rendered before the refresh indicator is dismissed.
        mainActivityView.showWeatherInfo(address);
        mainActivityView.closeSwipeRefresh();
        mainActivityView.showToast("获取天气数据成功");
    }

    @Override
    public void requestWeatherFailed() {
        mainActivityView.closeSwipeRefresh();
        mainActivityView.showToast("连接超时，请检查网络");
    }

    /*
        自动定位
     */
    public void autoLocation(Context context) {
        mainActivityBiz.requestLocation(context, this);
    }

    /*
        直接请求天气数据信息
     */
    public void getWeatherInfo(Context context, String address, String locationUrl) {
        RequestWeatherInfo.RequestWeather(context, address, locationUrl, this);
    }
}
