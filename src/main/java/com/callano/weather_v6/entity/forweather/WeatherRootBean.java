/*
 * Plain data for a weather answer, nested like the JSON. Under result it holds the realtime
 * conditions, a one-line forecast keypoint, daily lists and alerts. The classes have only getters,
 * so every value comes from whatever fills the fields.
 */
package com.callano.weather_v6.entity.forweather;

import java.util.List;

/**
 * 天气数据实体类: the "result" of {"status":"ok","result":{"realtime":{...},"forecast_keypoint":"...","daily":{...},"alert":{...}}}
 */
public class WeatherRootBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private Realtime realtime;
        private String forecast_keypoint;
        private Daily daily;
        private Alert alert;

        public Realtime getRealtime() {
            return realtime;
        }

        public String getForecast_keypoint() {
            return forecast_keypoint;
        }

        public Daily getDaily() {
            return daily;
        }

        public Alert getAlert() {
            return alert;
        }
    }

    /**
     * The numbers are doubles. The page shows temperature and aqi cut to int, so 23.7 shows as 23.
     */
    public static class Realtime {
        private String skycon;
        private double temperature;
        private double aqi;
        private Wind wind;

        public String getSkycon() {
            return skycon;
        }

        public double getTemperature() {
            return temperature;
        }

        public double getAqi() {
            return aqi;
        }

        public Wind getWind() {
            return wind;
        }
    }

    /**
     * direction and speed are raw numbers that GetWind turns into a direction name and a scale.
     */
    public static class Wind {
        private double direction;
        private double speed;

        public double getDirection() {
            return direction;
        }

        public double getSpeed() {
            return speed;
        }
    }

    /**
     * skycon and temperature are read at the same index, one entry per day, so the page reads as
     * many temperature entries as there are skycon entries.
     */
    public static class Daily {
        private List<Skycon> skycon;
        private List<Temperature> temperature;

        public List<Skycon> getSkycon() {
            return skycon;
        }

        public List<Temperature> getTemperature() {
            return temperature;
        }
    }

    /**
     * One day's weather code, the same kind of string as Realtime.skycon, which GetWeatherTxtUtil
     * maps to text.
     */
    public static class Skycon {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class Temperature {
        private double max;
        private double min;

        public double getMax() {
            return max;
        }

        public double getMin() {
            return min;
        }
    }

    public static class Alert {
        private List<AlertContent> content;

        public List<AlertContent> getContent() {
            return content;
        }
    }

    /**
     * code is turned into the alert title by AlertCodeUtil, while description and status are shown
     * as they are.
     */
    public static class AlertContent {
        private String description;
        private String status;
        private String code;

        public String getDescription() {
            return description;
        }

        public String getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }
    }
}
