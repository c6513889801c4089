/*
 * Takes a response holding a HeWeather6 array and maps its first element onto HeWeather6 with
 * Gson.
 */
package com.callano.weather_v6.entity.forcity;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气预报实体类转换类
 */
public class CityJsonParser {


    public static HeWeather6 getHeWeather6(String jsonData)throws JSONException{
        JSONObject jsonObject = new JSONObject(jsonData);
        JSONArray dataArray = jsonObject.getJSONArray("HeWeather6");
        // A missing HeWeather6 key or an empty array throws JSONException; later elements are
        // ignored.
        return new Gson().fromJson(dataArray.getJSONObject(0).toString(),HeWeather6.class);
    }
}
