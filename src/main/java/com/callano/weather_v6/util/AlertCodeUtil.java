package com.callano.weather_v6.util;

public class AlertCodeUtil {
    /**
     * The first two characters give the type and the rest give the level. For example, "0203"
     * returns "暴雨黄色预警". An unmatched part stays "未知". A null code throws, and a code shorter than
     * two characters throws StringIndexOutOfBoundsException.
     */
    public static String getAlertType(String alert_code){
        String a = alert_code.substring(0,2);
        // p matches a level only when exactly two characters follow the type. For example, "02031"
        // gives a "未知" level.
        String p = alert_code.substring(2);

        String localTyper = "未知";
        String localPromat = "未知";
        switch (a){
            case "01":
                localTyper = "台风";
                break;
            case "02":
                localTyper = "暴雨";
                break;
            case "03":
                localTyper = "暴雪";
                break;
            case "04":
                localTyper = "寒潮";
                break;
            case "05":
                localTyper = "大风";
                break;
            case "06":
                localTyper = "沙尘暴";
                break;
            case "07":
                localTyper = "高温";
                break;
            case "08":
                localTyper = "干旱";
                break;
            case "09":
                localTyper = "雷电";
                break;
            case "10":
                localTyper = "冰雹";
                break;
            case "11":
                localTyper = "霜冻";
                break;
            case "12":
                localTyper = "大雾";
                break;
            case "13":
                localTyper = "霾";
                break;
            case "14":
                localTyper = "道路结冰";
                break;
            case "15":
                localTyper = "森林火灾";
                break;
            case "16":
                localTyper = "雷雨大风";
                break;

        }

        switch (p){
            case "01":
                localPromat = "蓝色";
                break;
            case "02":
                localPromat = "黄色";
                break;
            case "03":
                localPromat = "橙色";
                break;
            case "04":
                localPromat = "红色";
                break;
        }
        return localTyper + localPromat + "预警";
    }
}
