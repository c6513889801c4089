/*
 * Builds a Chinese warning label from an alert code: the first two characters pick the hazard type
 * (01 to 16), the rest picks the colour level (01 to 04), joined as type, level and "预警". Unknown
 * parts read "未知".
 */
package com.callano.weather_v6.util;

public class AlertCodeUtil {
    public static String getAlertType(String alert_code){
        // Codes shorter than two characters throw StringIndexOutOfBoundsException, and null throws
        // NullPointerException.
        String typeCode = alert_code.substring(0,2);
        // levelCode matches a level only when exactly two characters follow the type. For example,
        // "02031" gives a "未知" level.
        String levelCode = alert_code.substring(2);

        String type = "未知";
        String level = "未知";
        // For example "0203" gives 暴雨 here and 橙色 below, returning "暴雨橙色预警"; "1701" gives
        // "未知蓝色预警".
        switch (typeCode){
            case "01":
                type = "台风";
                break;
            case "02":
                type = "暴雨";
                break;
            case "03":
                type = "暴雪";
                break;
            case "04":
                type = "寒潮";
                break;
            case "05":
                type = "大风";
                break;
            case "06":
                type = "沙尘暴";
                break;
            case "07":
                type = "高温";
                break;
            case "08":
                type = "干旱";
                break;
            case "09":
                type = "雷电";
                break;
            case "10":
                type = "冰雹";
                break;
            case "11":
                type = "霜冻";
                break;
            case "12":
                type = "大雾";
                break;
            case "13":
                type = "霾";
                break;
            case "14":
                type = "道路结冰";
                break;
            case "15":
                type = "森林火灾";
                break;
            case "16":
                type = "雷雨大风";
                break;

        }

        switch (levelCode){
            case "01":
                level = "蓝色";
                break;
            case "02":
                level = "黄色";
                break;
            case "03":
                level = "橙色";
                break;
            case "04":
                level = "红色";
                break;
        }
        return type + level + "预警";
    }
}
