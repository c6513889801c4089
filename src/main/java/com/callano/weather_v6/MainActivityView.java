/*
 * Display actions the presenter drives: a progress dialog while locating, a swipe-refresh
 * indicator while loading weather, toasts, and rendered weather info.
 */
package com.callano.weather_v6;

public interface MainActivityView {

    public void showProgressDialog(String message);
    public void closeProgressDialog();

    public void showToast(String msg);
    public void showSwipeRefresh();
    public void closeSwipeRefresh();

    /*
        显示该城市（城市--省份）的天气信息
     */
    public void showWeatherInfo(String cityAndProvince);

    public void showLocationDialog();

}
