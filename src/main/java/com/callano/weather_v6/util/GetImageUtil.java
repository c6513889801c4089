/*
 * Maps a weather condition code (the skycon string) plus stored display preferences to an Android
 * mipmap resource ID. Each method reads "icon_style" through PrefsUtil to pick one of three icon
 * families (ic_default_, ic_google_, ic_samsung_). Two of the methods also read a colour
 * preference that picks between wn and wn_dark resources. Inside the chosen branch, a first switch
 * turns skycon into an index 0–8, or leaves it at -1, and a second switch turns that index into a
 * resource ID. Preferences are read again on every call and nothing is kept between calls.
 */
package com.callano.weather_v6.util;

import android.content.Context;

import com.callano.weather_v6.R;

/**
 * Has only static methods and no fields, so any caller with a Context can use it. Because nothing
 * is cached, a changed preference takes effect on the next call.
 */
public class GetImageUtil {
    //获取主界面天气图标
    public static int getImage(Context context, String skycon) {
        // Sentinel index that stays -1 when skycon matches none of the nine cases; the index
        // switch then sends it to its na_w default.
        int i = -1;
        // A null result, when the preference was never stored, passes the null checks below and
        // leads to the ic_default_ family.
        String iconStyle = PrefsUtil.getInfoFromPrefs(context, "icon_style");
        // Style precedence: "三星风格" is tested first and takes the else branch (ic_samsung_). Any
        // other value, including null or an unexpected string, enters this block.
        if (iconStyle == null || !iconStyle.equals("三星风格")) {
            // Any value other than "pixel风格" returns from this inner block, so the code after it
            // runs only when icon_style equals "pixel风格".
            if (iconStyle == null || !iconStyle.equals("pixel风格")) {
                // A switch on a String compares with equals, so matching is exact and
                // case-sensitive: "clear_day" leaves i at -1. A null skycon makes this switch
                // throw NullPointerException before any icon is chosen.
                switch (skycon) {
                    case "CLEAR_DAY":
                        i = 0;
                        break;
                    case "CLEAR_NIGHT":
                        i = 1;
                        break;
                    // Indexes follow the order of the second switch, not the order of these cases.
                    // Partly cloudy takes 3 while CLOUDY takes 2, so both switches must change
                    // together when a condition is added.
                    case "PARTLY_CLOUDY_DAY":
                        i = 3;
                        break;
                    case "PARTLY_CLOUDY_NIGHT":
                        i = 4;
                        break;
                    // CLOUDY goes to index 2, which the second switch turns into an overcast
                    // resource. The cloudy resources are reached from the PARTLY_CLOUDY cases
                    // through 3 and 4.
                    case "CLOUDY":
                        i = 2;
                        break;
                    case "RAIN":
                        i = 5;
                        break;
                    case "SNOW":
                        i = 6;
                        break;
                    case "WIND":
                        i = 7;
                        break;
                    case "HAZE":
                        i = 8;
                        break;
                }
                // Turns the index into a resource ID. For example, skycon "RAIN" sets i to 5
                // above, and this switch returns R.mipmap.ic_default_rain.
                switch (i) {
                    case 0:
                        return R.mipmap.ic_default_sun;
                    case 1:
                        return R.mipmap.ic_default_sun_night;
                    case 2:
                        return R.mipmap.ic_default_overcast;
                    case 3:
                        return R.mipmap.ic_default_cloudy;
                    case 4:
                        return R.mipmap.ic_default_cloudy_night;
                    case 5:
                        return R.mipmap.ic_default_rain;
                    case 6:
                        return R.mipmap.ic_default_snow;
                    case 7:
                        return R.mipmap.ic_default_wind;
                    case 8:
                        return R.mipmap.ic_default_foggy;
                    // Reached for i = -1, meaning any skycon outside the nine known codes, so the
                    // -1 sentinel itself is never returned.
                    default:
                        return R.mipmap.ic_default_na_w;
                }
            }
            // Only icon_style "pixel风格" reaches here. The same skycon table is repeated, again
            // leaving i at -1 for unknown codes.
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // ic_google_ family: for example, "HAZE" gives 8 and returns ic_google_foggy.
            switch (i) {
                case 0:
                    return R.mipmap.ic_google_sun;
                case 1:
                    return R.mipmap.ic_google_sun_night;
                case 2:
                    return R.mipmap.ic_google_overcast;
                case 3:
                    return R.mipmap.ic_google_cloudy;
                case 4:
                    return R.mipmap.ic_google_cloudy_night;
                case 5:
                    return R.mipmap.ic_google_rain;
                case 6:
                    return R.mipmap.ic_google_snow;
                case 7:
                    return R.mipmap.ic_google_wind;
                case 8:
                    return R.mipmap.ic_google_foggy;
                default:
                    return R.mipmap.ic_google_na_w;
            }
        } else {
            // icon_style equals "三星风格": the same index table, mapped to ic_samsung_ resources
            // below.
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // Example: "PARTLY_CLOUDY_NIGHT" gives 4 and returns ic_samsung_cloudy_night.
            switch (i) {
                case 0:
                    return R.mipmap.ic_samsung_sun;
                case 1:
                    return R.mipmap.ic_samsung_sun_night;
                case 2:
                    return R.mipmap.ic_samsung_overcast;
                case 3:
                    return R.mipmap.ic_samsung_cloudy;
                case 4:
                    return R.mipmap.ic_samsung_cloudy_night;
                case 5:
                    return R.mipmap.ic_samsung_rain;
                case 6:
                    return R.mipmap.ic_samsung_snow;
                case 7:
                    return R.mipmap.ic_samsung_wind;
                case 8:
                    return R.mipmap.ic_samsung_foggy;
                default:
                    // Fallback for an unknown skycon in this family.
                    return R.mipmap.ic_samsung_na_w;

            }
        }
    }

    //获取通知栏图片
    public static int getNotificationImage(Context context, String skycon) {
        // Both preferences are read before any branching, and either one may be null when unset.
        String iconStyle = PrefsUtil.getInfoFromPrefs(context, "icon_style");
        String notificationColor = PrefsUtil.getInfoFromPrefs(context, "notification_color");
        // Colour is tested before style, so this outer test picks a group of resource sets and the
        // style tests inside pick the family. Only the exact value "亮色" leaves this block; null or
        // any other value stays in it and gets wn_dark resources for the default and ic_samsung_
        // families.
        if (notificationColor == null || !notificationColor.equals("亮色")) {
            // Same precedence as the main-screen lookup: "三星风格" skips ahead to the
            // ic_samsung_wn_dark_ block.
            if (iconStyle == null || !iconStyle.equals("三星风格")) {
                // Neither named style, including null: this block returns from the
                // ic_default_wn_dark_ set.
                if (iconStyle == null || !iconStyle.equals("pixel风格")) {
                    // This i is scoped to the inner block, so the later declarations of i in the
                    // enclosing blocks do not clash with it.
                    int i = -1;
                    switch (skycon) {
                        case "CLEAR_DAY":
                            i = 0;
                            break;
                        case "CLEAR_NIGHT":
                            i = 1;
                            break;
                        case "PARTLY_CLOUDY_DAY":
                            i = 3;
                            break;
                        case "PARTLY_CLOUDY_NIGHT":
                            i = 4;
                            break;
                        case "CLOUDY":
                            i = 2;
                            break;
                        case "RAIN":
                            i = 5;
                            break;
                        case "SNOW":
                            i = 6;
                            break;
                        case "WIND":
                            i = 7;
                            break;
                        case "HAZE":
                            i = 8;
                            break;
                    }
                    // Example: with notification_color and icon_style both unset, skycon "SNOW"
                    // gives 6 and returns ic_default_wn_dark_snow.
                    switch (i) {
                        case 0:
                            return R.mipmap.ic_default_wn_dark_sun;
                        case 1:
                            return R.mipmap.ic_default_wn_dark_sun_night;
                        case 2:
                            return R.mipmap.ic_default_wn_dark_overcast;
                        case 3:
                            return R.mipmap.ic_default_wn_dark_cloudy;
                        case 4:
                            return R.mipmap.ic_default_wn_dark_cloudy_night;
                        case 5:
                            return R.mipmap.ic_default_wn_dark_rain;
                        case 6:
                            return R.mipmap.ic_default_wn_dark_snow;
                        case 7:
                            return R.mipmap.ic_default_wn_dark_wind;
                        case 8:
                            return R.mipmap.ic_default_wn_dark_foggy;
                        default:
                            return R.mipmap.ic_default_wn_dark_na_w;
                    }
                }
                // Only icon_style "pixel风格" reaches here within the non-"亮色" group.
                int i = -1;
                switch (skycon) {
                    case "CLEAR_DAY":
                        i = 0;
                        break;
                    case "CLEAR_NIGHT":
                        i = 1;
                        break;
                    case "PARTLY_CLOUDY_DAY":
                        i = 3;
                        break;
                    case "PARTLY_CLOUDY_NIGHT":
                        i = 4;
                        break;
                    case "CLOUDY":
                        i = 2;
                        break;
                    case "RAIN":
                        i = 5;
                        break;
                    case "SNOW":
                        i = 6;
                        break;
                    case "WIND":
                        i = 7;
                        break;
                    case "HAZE":
                        i = 8;
                        break;
                }
                // The ic_google_ family has no wn_dark resources. This block returns the same
                // ic_google_wn_ IDs as the "亮色" group below, so the colour preference has no
                // effect for this style.
                switch (i) {
                    case 0:
                        return R.mipmap.ic_google_wn_sun;
                    case 1:
                        return R.mipmap.ic_google_wn_sun_night;
                    case 2:
                        return R.mipmap.ic_google_wn_overcast;
                    case 3:
                        return R.mipmap.ic_google_wn_cloudy;
                    case 4:
                        return R.mipmap.ic_google_wn_cloudy_night;
                    case 5:
                        return R.mipmap.ic_google_wn_rain;
                    case 6:
                        return R.mipmap.ic_google_wn_snow;
                    case 7:
                        return R.mipmap.ic_google_wn_wind;
                    case 8:
                        return R.mipmap.ic_google_wn_foggy;
                    default:
                        return R.mipmap.ic_google_wn_na_w;
                }
            }
            // icon_style "三星风格" within the non-"亮色" group.
            int i = -1;
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // Example: "WIND" gives 7 and returns ic_samsung_wn_dark_wind.
            switch (i) {
                case 0:
                    return R.mipmap.ic_samsung_wn_dark_sun;
                case 1:
                    return R.mipmap.ic_samsung_wn_dark_sun_night;
                case 2:
                    return R.mipmap.ic_samsung_wn_dark_overcast;
                case 3:
                    return R.mipmap.ic_samsung_wn_dark_cloudy;
                case 4:
                    return R.mipmap.ic_samsung_wn_dark_cloudy_night;
                case 5:
                    return R.mipmap.ic_samsung_wn_dark_rain;
                case 6:
                    return R.mipmap.ic_samsung_wn_dark_snow;
                case 7:
                    return R.mipmap.ic_samsung_wn_dark_wind;
                case 8:
                    return R.mipmap.ic_samsung_wn_dark_foggy;
                default:
                    // Unknown-skycon fallback, still taken from the dark set.
                    return R.mipmap.ic_samsung_wn_dark_na_w;
            }
        } else if (iconStyle == null || !iconStyle.equals("三星风格")) {
            // notification_color equals "亮色" and the style is not "三星风格". Any value other than
            // "pixel风格", null included, returns from the plain ic_default_wn_ set.
            if (iconStyle == null || !iconStyle.equals("pixel风格")) {
                // The same skycon table again; an unmatched code keeps -1 and falls to the na_w
                // resource.
                int i = -1;
                switch (skycon) {
                    case "CLEAR_DAY":
                        i = 0;
                        break;
                    case "CLEAR_NIGHT":
                        i = 1;
                        break;
                    case "PARTLY_CLOUDY_DAY":
                        i = 3;
                        break;
                    case "PARTLY_CLOUDY_NIGHT":
                        i = 4;
                        break;
                    case "CLOUDY":
                        i = 2;
                        break;
                    case "RAIN":
                        i = 5;
                        break;
                    case "SNOW":
                        i = 6;
                        break;
                    case "WIND":
                        i = 7;
                        break;
                    case "HAZE":
                        i = 8;
                        break;
                }
                // Example: "CLEAR_NIGHT" gives 1 and returns ic_default_wn_sun_night. The widget
                // lookup returns these same IDs for its non-"暗色" group.
                switch (i) {
                    case 0:
                        return R.mipmap.ic_default_wn_sun;
                    case 1:
                        return R.mipmap.ic_default_wn_sun_night;
                    case 2:
                        return R.mipmap.ic_default_wn_overcast;
                    case 3:
                        return R.mipmap.ic_default_wn_cloudy;
                    case 4:
                        return R.mipmap.ic_default_wn_cloudy_night;
                    case 5:
                        return R.mipmap.ic_default_wn_rain;
                    case 6:
                        return R.mipmap.ic_default_wn_snow;
                    case 7:
                        return R.mipmap.ic_default_wn_wind;
                    case 8:
                        return R.mipmap.ic_default_wn_foggy;
                    default:
                        // Unknown skycon with a light notification colour and the default style.
                        return R.mipmap.ic_default_wn_na_w;
                }
            }
            // Reached only for "亮色" with "pixel风格".
            int i = -1;
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // Returns exactly the same IDs as the non-"亮色" ic_google_ block above.
            switch (i) {
                case 0:
                    return R.mipmap.ic_google_wn_sun;
                case 1:
                    return R.mipmap.ic_google_wn_sun_night;
                case 2:
                    return R.mipmap.ic_google_wn_overcast;
                case 3:
                    return R.mipmap.ic_google_wn_cloudy;
                case 4:
                    return R.mipmap.ic_google_wn_cloudy_night;
                case 5:
                    return R.mipmap.ic_google_wn_rain;
                case 6:
                    return R.mipmap.ic_google_wn_snow;
                case 7:
                    return R.mipmap.ic_google_wn_wind;
                case 8:
                    return R.mipmap.ic_google_wn_foggy;
                default:
                    return R.mipmap.ic_google_wn_na_w;
            }
        } else {
            // "亮色" combined with "三星风格".
            int i = -1;
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // Example: "CLOUDY" gives 2 and returns ic_samsung_wn_overcast.
            switch (i) {
                case 0:
                    return R.mipmap.ic_samsung_wn_sun;
                case 1:
                    return R.mipmap.ic_samsung_wn_sun_night;
                case 2:
                    return R.mipmap.ic_samsung_wn_overcast;
                case 3:
                    return R.mipmap.ic_samsung_wn_cloudy;
                case 4:
                    return R.mipmap.ic_samsung_wn_cloudy_night;
                case 5:
                    return R.mipmap.ic_samsung_wn_rain;
                case 6:
                    return R.mipmap.ic_samsung_wn_snow;
                case 7:
                    return R.mipmap.ic_samsung_wn_wind;
                case 8:
                    return R.mipmap.ic_samsung_wn_foggy;
                default:
                    // Fallback for an unknown skycon with a light colour and the ic_samsung_
                    // family.
                    return R.mipmap.ic_samsung_wn_na_w;

            }
        }
    }

    //桌面插件获取图片
    public static int getWidgetImage(Context context, String skycon) {
        // Same two-preference read as the notification lookup, but the colour comes from
        // widget_color.
        String iconStyle = PrefsUtil.getInfoFromPrefs(context, "icon_style");
        String widgetColor = PrefsUtil.getInfoFromPrefs(context, "widget_color");
        // The sense here is the reverse of notification_color: only "暗色" selects wn_dark
        // resources. An unset widget_color gives the plain wn sets, while an unset
        // notification_color gives the dark ones.
        if (widgetColor == null || !widgetColor.equals("暗色")) {
            // "三星风格" skips ahead to the plain ic_samsung_wn_ block.
            if (iconStyle == null || !iconStyle.equals("三星风格")) {
                // Neither named style, including null: this block returns the plain ic_default_wn_
                // set.
                if (iconStyle == null || !iconStyle.equals("pixel风格")) {
                    int i = -1;
                    switch (skycon) {
                        case "CLEAR_DAY":
                            i = 0;
                            break;
                        case "CLEAR_NIGHT":
                            i = 1;
                            break;
                        case "PARTLY_CLOUDY_DAY":
                            i = 3;
                            break;
                        case "PARTLY_CLOUDY_NIGHT":
                            i = 4;
                            break;
                        case "CLOUDY":
                            i = 2;
                            break;
                        case "RAIN":
                            i = 5;
                            break;
                        case "SNOW":
                            i = 6;
                            break;
                        case "WIND":
                            i = 7;
                            break;
                        case "HAZE":
                            i = 8;
                            break;
                    }
                    // Example: with widget_color and icon_style both unset, "PARTLY_CLOUDY_DAY"
                    // gives 3 and returns ic_default_wn_cloudy.
                    switch (i) {
                        case 0:
                            return R.mipmap.ic_default_wn_sun;
                        case 1:
                            return R.mipmap.ic_default_wn_sun_night;
                        case 2:
                            return R.mipmap.ic_default_wn_overcast;
                        case 3:
                            return R.mipmap.ic_default_wn_cloudy;
                        case 4:
                            return R.mipmap.ic_default_wn_cloudy_night;
                        case 5:
                            return R.mipmap.ic_default_wn_rain;
                        case 6:
                            return R.mipmap.ic_default_wn_snow;
                        case 7:
                            return R.mipmap.ic_default_wn_wind;
                        case 8:
                            return R.mipmap.ic_default_wn_foggy;
                        default:
                            return R.mipmap.ic_default_wn_na_w;
                    }
                }
                // Only "pixel风格" reaches here in the non-"暗色" group.
                int i = -1;
                switch (skycon) {
                    case "CLEAR_DAY":
                        i = 0;
                        break;
                    case "CLEAR_NIGHT":
                        i = 1;
                        break;
                    case "PARTLY_CLOUDY_DAY":
                        i = 3;
                        break;
                    case "PARTLY_CLOUDY_NIGHT":
                        i = 4;
                        break;
                    case "CLOUDY":
                        i = 2;
                        break;
                    case "RAIN":
                        i = 5;
                        break;
                    case "SNOW":
                        i = 6;
                        break;
                    case "WIND":
                        i = 7;
                        break;
                    case "HAZE":
                        i = 8;
                        break;
                }
                // Same ic_google_wn_ IDs that the "暗色" group returns for this style.
                switch (i) {
                    case 0:
                        return R.mipmap.ic_google_wn_sun;
                    case 1:
                        return R.mipmap.ic_google_wn_sun_night;
                    case 2:
                        return R.mipmap.ic_google_wn_overcast;
                    case 3:
                        return R.mipmap.ic_google_wn_cloudy;
                    case 4:
                        return R.mipmap.ic_google_wn_cloudy_night;
                    case 5:
                        return R.mipmap.ic_google_wn_rain;
                    case 6:
                        return R.mipmap.ic_google_wn_snow;
                    case 7:
                        return R.mipmap.ic_google_wn_wind;
                    case 8:
                        return R.mipmap.ic_google_wn_foggy;
                    default:
                        return R.mipmap.ic_google_wn_na_w;
                }
            }
            // icon_style "三星风格" with widget_color not equal to "暗色".
            int i = -1;
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // Example: "RAIN" gives 5 and returns ic_samsung_wn_rain.
            switch (i) {
                case 0:
                    return R.mipmap.ic_samsung_wn_sun;
                case 1:
                    return R.mipmap.ic_samsung_wn_sun_night;
                case 2:
                    return R.mipmap.ic_samsung_wn_overcast;
                case 3:
                    return R.mipmap.ic_samsung_wn_cloudy;
                case 4:
                    return R.mipmap.ic_samsung_wn_cloudy_night;
                case 5:
                    return R.mipmap.ic_samsung_wn_rain;
                case 6:
                    return R.mipmap.ic_samsung_wn_snow;
                case 7:
                    return R.mipmap.ic_samsung_wn_wind;
                case 8:
                    return R.mipmap.ic_samsung_wn_foggy;
                default:
                    return R.mipmap.ic_samsung_wn_na_w;
            }
        } else if (iconStyle == null || !iconStyle.equals("三星风格")) {
            // widget_color equals "暗色" and the style is not "三星风格". Anything other than "pixel风格"
            // returns from the ic_default_wn_dark_ set.
            if (iconStyle == null || !iconStyle.equals("pixel风格")) {
                int i = -1;
                switch (skycon) {
                    case "CLEAR_DAY":
                        i = 0;
                        break;
                    case "CLEAR_NIGHT":
                        i = 1;
                        break;
                    case "PARTLY_CLOUDY_DAY":
                        i = 3;
                        break;
                    case "PARTLY_CLOUDY_NIGHT":
                        i = 4;
                        break;
                    case "CLOUDY":
                        i = 2;
                        break;
                    case "RAIN":
                        i = 5;
                        break;
                    case "SNOW":
                        i = 6;
                        break;
                    case "WIND":
                        i = 7;
                        break;
                    case "HAZE":
                        i = 8;
                        break;
                }
                // Example: "HAZE" gives 8 and returns ic_default_wn_dark_foggy.
                switch (i) {
                    case 0:
                        return R.mipmap.ic_default_wn_dark_sun;
                    case 1:
                        return R.mipmap.ic_default_wn_dark_sun_night;
                    case 2:
                        return R.mipmap.ic_default_wn_dark_overcast;
                    case 3:
                        return R.mipmap.ic_default_wn_dark_cloudy;
                    case 4:
                        return R.mipmap.ic_default_wn_dark_cloudy_night;
                    case 5:
                        return R.mipmap.ic_default_wn_dark_rain;
                    case 6:
                        return R.mipmap.ic_default_wn_dark_snow;
                    case 7:
                        return R.mipmap.ic_default_wn_dark_wind;
                    case 8:
                        return R.mipmap.ic_default_wn_dark_foggy;
                    default:
                        return R.mipmap.ic_default_wn_dark_na_w;
                }
            }
            // Only "暗色" with "pixel风格" reaches here.
            int i = -1;
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // No dark variant is used for the ic_google_ family, so this matches the non-"暗色"
            // ic_google_ block.
            switch (i) {
                case 0:
                    return R.mipmap.ic_google_wn_sun;
                case 1:
                    return R.mipmap.ic_google_wn_sun_night;
                case 2:
                    return R.mipmap.ic_google_wn_overcast;
                case 3:
                    return R.mipmap.ic_google_wn_cloudy;
                case 4:
                    return R.mipmap.ic_google_wn_cloudy_night;
                case 5:
                    return R.mipmap.ic_google_wn_rain;
                case 6:
                    return R.mipmap.ic_google_wn_snow;
                case 7:
                    return R.mipmap.ic_google_wn_wind;
                case 8:
                    return R.mipmap.ic_google_wn_foggy;
                default:
                    return R.mipmap.ic_google_wn_na_w;
            }
        } else {
            // "暗色" combined with "三星风格".
            int i = -1;
            switch (skycon) {
                case "CLEAR_DAY":
                    i = 0;
                    break;
                case "CLEAR_NIGHT":
                    i = 1;
                    break;
                case "PARTLY_CLOUDY_DAY":
                    i = 3;
                    break;
                case "PARTLY_CLOUDY_NIGHT":
                    i = 4;
                    break;
                case "CLOUDY":
                    i = 2;
                    break;
                case "RAIN":
                    i = 5;
                    break;
                case "SNOW":
                    i = 6;
                    break;
                case "WIND":
                    i = 7;
                    break;
                case "HAZE":
                    i = 8;
                    break;
            }
            // Example: "CLEAR_DAY" gives 0 and returns ic_samsung_wn_dark_sun.
            switch (i) {
                case 0:
                    return R.mipmap.ic_samsung_wn_dark_sun;
                case 1:
                    return R.mipmap.ic_samsung_wn_dark_sun_night;
                case 2:
                    return R.mipmap.ic_samsung_wn_dark_overcast;
                case 3:
                    return R.mipmap.ic_samsung_wn_dark_cloudy;
                case 4:
                    return R.mipmap.ic_samsung_wn_dark_cloudy_night;
                case 5:
                    return R.mipmap.ic_samsung_wn_dark_rain;
                case 6:
                    return R.mipmap.ic_samsung_wn_dark_snow;
                case 7:
                    return R.mipmap.ic_samsung_wn_dark_wind;
                case 8:
                    return R.mipmap.ic_samsung_wn_dark_foggy;
                default:
                    // Fallback for an unknown skycon in the dark ic_samsung_ set.
                    return R.mipmap.ic_samsung_wn_dark_na_w;

            }
        }
    }
}
