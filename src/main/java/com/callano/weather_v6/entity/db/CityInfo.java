/*
 * LitePal-persisted row for one saved city, read and written through DBUtil. latLon is the value
 * DBUtil deletes by, cityName with city_province_country identifies an ordinary city, and
 * isLocationCity marks the row DBUtil keeps for the located city.
 */
package com.callano.weather_v6.entity.db;

import org.litepal.crud.DataSupport;

public class CityInfo extends DataSupport {
    private String latLon;//纬度和经度
    private String cityName;//城市名字
    private String city_province_country;
    private int id;
    private boolean isLocationCity;

    public CityInfo(){}
    /**
     * Leaves city_province_country null and isLocationCity false; DBUtil builds its rows with the
     * no-argument constructor and setters instead.
     */
    public CityInfo(String latLon, String cityName){
        this.latLon = latLon;
        this.cityName = cityName;
    }

    public String getLatLon() {
        return latLon;
    }

    public void setLatLon(String latLon) {
        this.latLon = latLon;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCity_province_country() {
        return city_province_country;
    }

    public void setCity_province_country(String city_province_country) {
        this.city_province_country = city_province_country;
    }

    public boolean isLocationCity() {
        return isLocationCity;
    }

    public void setLocationCity(boolean locationCity) {
        isLocationCity = locationCity;
    }
}
