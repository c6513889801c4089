/*
 * Maps the whole response string straight onto WeatherRootBean with Gson; no org.json parsing
 * happens here.
 */
package com.callano.weather_v6.entity.forweather;

import com.google.gson.Gson;

import org.json.JSONException;

/**
 * ********解析和风天气返回的JSON对象********
 */
public class WeatherJsonParser {



    public static WeatherRootBean getWeatherInfo(String jsonData) throws JSONException {


        return new Gson().fromJson(jsonData ,WeatherRootBean.class);
    }
}
