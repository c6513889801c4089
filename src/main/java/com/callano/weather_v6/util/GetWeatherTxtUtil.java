/*
 * Maps a skycon code to a short Chinese weather word; day and night variants share one word.
 */
package com.callano.weather_v6.util;

public class GetWeatherTxtUtil {
    //通过skycon返回天气文字
    public static String getWeatherTxt(String skycon) {
        // Null and any unlisted code both give "未知". The null check is needed because a switch on
        // a null String throws.
        if (skycon == null) {
            return "未知";
        }
        switch (skycon) {
            case "CLEAR_DAY":
            case "CLEAR_NIGHT":
                return "晴";
            case "PARTLY_CLOUDY_DAY":
            case "PARTLY_CLOUDY_NIGHT":
                return "多云";
            case "CLOUDY":
                return "阴";
            case "RAIN":
                return "雨";
            case "SNOW":
                return "雪";
            case "WIND":
                return "大风";
            case "HAZE":
                return "雾霾";
            default:
                return "未知";
        }
    }
}
