/*
 * A test helper that saves 杭州 as the location city and, when weather is non-null, caches it under
 * the key that the pages and the notification read.
 */
package com.callano.weather_v6;

import android.content.Context;

import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.PrefsUtil;

/** A location city with, or without, cached weather. */
final class DBUtilCities {
    static void hangzhouWith(Context context, String weather) {
        DBUtil.saveCityInfoToDb("杭州", "浙江, 中国", "120.15,30.27", true);
        if (weather != null) {
            PrefsUtil.saveInfoToPrefs(context, "杭州--浙江, 中国--weatherInfo", weather);
        }
    }
}
