/*
 * Plain data for one city-search answer: a status string and a list of matching places.
 */
package com.callano.weather_v6.entity.forcity;

import java.util.List;

/**
 * 城市搜索结果: one element of the "HeWeather6" array.
 */
public class HeWeather6 {
    private String status;
    private List<Basic> basic;

    public String getStatus() {
        return status;
    }

    public List<Basic> getBasic() {
        return basic;
    }

    public static class Basic {
        private String location;
        private String admin_area;
        private String cnty;
        private String lat;
        private String lon;

        public String getLocation() {
            return location;
        }

        /** The province line a saved city keeps, for example "浙江, 中国". */
        public String getProvinceLine() {
            // A missing area or country appears as the text "null" in the line, because of string
            // concatenation.
            return admin_area + ", " + cnty;
        }

        /** "lon,lat", as CityInfo.latLon holds it. */
        public String getLonLat() {
            // Longitude comes first; for example, lon 120.1 and lat 30.2 give "120.1,30.2".
            return lon + "," + lat;
        }
    }
}
