/*
 * Produces zero-padded {month, day} strings for today or for a day offset from today, using a
 * default-timezone Calendar.
 */
package com.callano.weather_v6.util;

import java.util.Calendar;

public class GetDateUtil {
    public static String[] getDate(){
        String[] data = new String[2];

        Calendar calendar = Calendar.getInstance();

        // Calendar.MONTH counts from 0, so 1 is added; March 5 gives {"03","05"}.
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            data[0] = "0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            data[0] = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        }

        // Days below 10 get a leading zero, so each entry is always two characters.
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            data[1] = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        }else{
            data[1] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }

        return data;
    }

    /**
     * Same as getDate, but shifted by day days, and negative values go back. Months and years roll
     * over, so day 1 on Dec 31 gives {"01","01"}.
     */
    public static String[] formatDate(int day){
        String[] data = new String[2];

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH,day);

        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            data[0] = "0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            data[0] = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        }

        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            data[1] = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        }else{
            data[1] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }
        return data;
    }
}
