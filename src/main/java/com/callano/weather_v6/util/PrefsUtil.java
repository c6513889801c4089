/*
 * A thin wrapper around a single private SharedPreferences file that holds string values. Reads
 * return null for a missing key. Writes use apply, so the in-memory value changes at once while
 * the disk write happens in the background.
 */
package com.callano.weather_v6.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. A city's data is kept under "city--province--weatherInfo" and
 * "city--province--updateInfo".
 */
public class PrefsUtil {
    private static final String PREFS_NAME = "weather_prefs";

    public static String getInfoFromPrefs(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveInfoToPrefs(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Removes the key and every entry stored under it ("key--..."), so a deleted city leaves no
     * weather behind.
     */
    public static void removeInfoFromPrefs(Context context, String key) {
        // All removals are gathered in one editor and committed together with a single apply.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (String name : prefs(context).getAll().keySet()) {
            // The "--" separator matters: removing "北京--北京, 中国" clears its weatherInfo and
            // updateInfo entries, but not a key that merely starts with the same characters.
            if (name.equals(key) || name.startsWith(key + "--")) {
                editor.remove(name);
            }
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
