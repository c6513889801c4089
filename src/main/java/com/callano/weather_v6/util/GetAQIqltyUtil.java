/*
 * Maps an AQI value to one of five quality bands with upper limits 50, 100, 150 and 200.
 */
package com.callano.weather_v6.util;

public class GetAQIqltyUtil {
    //通过AQI的值返回AQI等级
    public static String getAqiQlty(double aqi){
        String aqi_qlty = "";

        // Upper limits are inclusive: 100 gives "良好", 100.5 gives "轻度污染", and negatives fall in
        // the first band.
        if (aqi <= 50) {
            aqi_qlty = "优";
        } else if (50 < aqi && aqi <=100){
            aqi_qlty = "良好";
        }else if (100 < aqi && aqi <= 150) {
            aqi_qlty = "轻度污染";
        }else if (150 < aqi && aqi <= 200) {
            aqi_qlty = "中度污染";
        }else {
            aqi_qlty = "重度污染";
        }

        return aqi_qlty;
    }
}
