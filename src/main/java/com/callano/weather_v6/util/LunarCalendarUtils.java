/*
 * Converts a Gregorian date to the Chinese lunar calendar through Android's ICU ChineseCalendar,
 * and formats a lunar month and day as Chinese text. solarToLunar fills a Lunar from a Solar.
 * getLunarDayString turns the month, day and leap flag into a label using the three lookup tables,
 * which are indexed from zero.
 */
package com.callano.weather_v6.util;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * 公历转农历
 */
public class LunarCalendarUtils {
    /**
     * Indexed by lunarMonth - 1: month 1 gives 正, month 11 gives 冬 and month 12 gives 腊.
     */
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    public static class Solar {
        public int solarYear;
        public int solarMonth;
        public int solarDay;

        public Solar(int year, int month, int day) {
            solarYear = year;
            solarMonth = month;
            solarDay = day;
        }
    }

    public static class Lunar {
        public boolean isLeap;
        public int lunarYear;
        public int lunarMonth;
        public int lunarDay;
    }

    /** month of solar counts from 1. */
    public static Lunar solarToLunar(Solar solar) {
        // GregorianCalendar months count from 0, so a Solar month of 3 becomes 2 here.
        GregorianCalendar gregorian = new GregorianCalendar(solar.solarYear, solar.solarMonth - 1, solar.solarDay);
        ChineseCalendar chinese = new ChineseCalendar(gregorian.getTime());
        Lunar lunar = new Lunar();
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        // EXTENDED_YEAR counts from 2637 BC, so this is the Gregorian year in which the lunar year begins
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - 2637;
        // ICU's MONTH is zero-based too, so adding 1 gives 1 to 12. A leap month keeps the number
        // of the month it repeats and is marked only by isLeap.
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        return lunar;
    }

    /** The lunar month and day in Chinese, for example 正月初一 or 闰二月十五. */
    public static String getLunarDayString(int year, int month, int day, int lunarYear, int lunarMonth,
                                           int lunarDay, boolean isLeap) {
        String dayString;
        // Days 10, 20 and 30 are spelled out because the general rule below would index DAY_UNITS
        // at 0 - 1 = -1.
        if (lunarDay == 10) {
            dayString = "初十";
        } else if (lunarDay == 20) {
            dayString = "二十";
        } else if (lunarDay == 30) {
            dayString = "三十";
        } else {
            // The tens digit picks the prefix and the units digit the numeral: day 15 gives 十 + 五,
            // day 21 gives 廿 + 一, and day 3 gives 初 + 三.
            dayString = DAY_TENS[lunarDay / 10] + DAY_UNITS[lunarDay % 10 - 1];
        }
        return (isLeap ? "闰" : "") + MONTHS[lunarMonth - 1] + "月" + dayString;
    }
}
