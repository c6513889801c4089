/*
 * Formats the current local time as 24-hour HH:mm with zero padding, so 9:05 in the morning gives
 * "09:05" and in the evening "21:05".
 */
package com.callano.weather_v6.util;

import java.util.Calendar;

public class GetTimeUtil {
    public static String getCurrentTime(){
        String hourOfDay = "";
        String min = "";
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        if (minute < 10){
            min = "0" + minute;
        }else{
            min = String.valueOf(minute);
        }
        if (hour < 10){
            hourOfDay =  "0" + hour;
        }else{
            hourOfDay = String.valueOf(hour);
        }

        return hourOfDay + ":" + min;
    }
}
