/*
 * Wraps LitePal access to CityInfo rows: inserting or updating a city, deleting by coordinates,
 * and loading them all. Saving keeps one row for the located city, overwritten whenever a new
 * location is saved, and treats cityName plus city_province_country as the identity of an ordinary
 * city.
 */
package com.callano.weather_v6.util;

import com.callano.weather_v6.entity.db.CityInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class DBUtil {
    /**
     * 存入数据库
     */
    public static boolean saveCityInfoToDb(String cityName, String province_country_info, String latLon, boolean isLocationCity) {

        //如果加入的城市是定位城市
        if (isLocationCity) {

            // Looks for the flagged location row; whether one exists decides between insert and
            // overwrite.
            List<CityInfo> cityInfos = DataSupport.where("isLocationCity = ? ", "1").find(CityInfo.class);
            if (cityInfos.size() == 0) {
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(cityName);
                cityInfo.setCity_province_country(province_country_info);
                cityInfo.setLatLon(latLon);
                cityInfo.setLocationCity(true);
                //数据库中没有定位城市信息,直接储存
                cityInfo.save();
            } else {
                //数据库中有定位城市，则更新定位城市信息
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(cityName);
                cityInfo.setCity_province_country(province_country_info);
                cityInfo.setLatLon(latLon);
                cityInfo.setLocationCity(true);
                // Copies the new name, region and coordinates onto every flagged row, so moving to
                // another city replaces the row rather than adding one.
                cityInfo.updateAll("isLocationCity = ? ", "1");
            }
        } else {

            List<CityInfo> cityInfos = DataSupport.where("cityName = ?" + " and city_province_country = ?", cityName, province_country_info).find(CityInfo.class);

            // Returns true when a new city was inserted and false when a row with the same name
            // and region was updated with the new coordinates.
            if (cityInfos.size() == 0) {
                //存入的城市不是定位城市,并且数据库不存在存入的城市
                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(cityName);
                cityInfo.setCity_province_country(province_country_info);
                cityInfo.setLatLon(latLon);
                cityInfo.setLocationCity(false);
                cityInfo.save();

                return true;
            } else {

                CityInfo cityInfo = new CityInfo();
                cityInfo.setCityName(cityName);
                cityInfo.setCity_province_country(province_country_info);
                cityInfo.setLatLon(latLon);
                cityInfo.setLocationCity(false);
                cityInfo.updateAll("cityName = ?" + " and city_province_country = ?", cityName, province_country_info);

                return false;
            }

        }


        // Reached only from the location-city branch, which reports true for both insert and
        // overwrite.
        return true;
    }

    public static boolean deleteCityInfoInDb(String latLon) {
        //delete
        DataSupport.deleteAll(CityInfo.class, "latLon = ?", latLon);

        // Returns true whatever number of rows was removed, zero included; every row with that
        // latLon is deleted.
        return true;
    }

    public static ArrayList<CityInfo> getCitysFromDb() {
        return (ArrayList<CityInfo>) DataSupport.findAll(CityInfo.class);
    }
}
