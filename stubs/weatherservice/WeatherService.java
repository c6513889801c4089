/*
 * Stand-in for the weather and city-search service that the app asks (the real one can't be had
 * here). JDK only; every answer is worked out from the coordinates, the city table below and the
 * date. Start it with: java stubs/weatherservice/WeatherService.java [port]   (default 8765)
 *
 *   GET /weather?location=lon,lat   {"status":"ok","result":{"realtime":...,"daily":...,"alert":...}}
 *   GET /city?location=name|lon,lat {"HeWeather6":[{"status":"ok","basic":[{location,...}]}]}
 */
package weatherservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Random;

/**
 * Runs a small HTTP server on the loopback address that answers weather and city-search requests
 * with JSON built from the coordinates or name passed after "location=", the fixed city table and
 * the current date and hour. handle reads only a query that begins with "location=", URL-decodes
 * and trims it, and routes /weather to weather and /city to city; any other path gets a 404 with
 * the text "not found". weather seeds a java.util.Random from the coordinates and each date, so
 * the same place and day give the same five-day forecast, while the realtime part also depends on
 * the hour. An alert is added only when today's sky is rain or snow. city returns either every
 * table city whose name contains the text, or the single nearest city if its squared coordinate
 * distance is below 25, otherwise an "unknown location" status.
 */
public class WeatherService {

    /** name, parent city, province, lat, lon */
    private static final String[][] CITIES = {
            {"北京", "北京", "北京", "39.90", "116.41"}, {"上海", "上海", "上海", "31.23", "121.47"},
            {"天津", "天津", "天津", "39.13", "117.20"}, {"重庆", "重庆", "重庆", "29.56", "106.55"},
            {"杭州", "杭州", "浙江", "30.27", "120.15"}, {"宁波", "宁波", "浙江", "29.87", "121.55"},
            {"温州", "温州", "浙江", "28.00", "120.70"}, {"南京", "南京", "江苏", "32.06", "118.80"},
            {"苏州", "苏州", "江苏", "31.30", "120.62"}, {"无锡", "无锡", "江苏", "31.49", "120.31"},
            {"广州", "广州", "广东", "23.13", "113.26"}, {"深圳", "深圳", "广东", "22.54", "114.06"},
            {"珠海", "珠海", "广东", "22.27", "113.58"}, {"成都", "成都", "四川", "30.66", "104.07"},
            {"武汉", "武汉", "湖北", "30.59", "114.31"}, {"西安", "西安", "陕西", "34.34", "108.94"},
            {"长沙", "长沙", "湖南", "28.23", "112.94"}, {"郑州", "郑州", "河南", "34.75", "113.63"},
            {"济南", "济南", "山东", "36.65", "117.12"}, {"青岛", "青岛", "山东", "36.07", "120.38"},
            {"沈阳", "沈阳", "辽宁", "41.80", "123.43"}, {"大连", "大连", "辽宁", "38.91", "121.61"},
            {"哈尔滨", "哈尔滨", "黑龙江", "45.80", "126.53"}, {"长春", "长春", "吉林", "43.82", "125.32"},
            {"石家庄", "石家庄", "河北", "38.04", "114.51"}, {"太原", "太原", "山西", "37.87", "112.55"},
            {"合肥", "合肥", "安徽", "31.82", "117.23"}, {"福州", "福州", "福建", "26.08", "119.30"},
            {"厦门", "厦门", "福建", "24.48", "118.09"}, {"南昌", "南昌", "江西", "28.68", "115.86"},
            {"昆明", "昆明", "云南", "25.04", "102.71"}, {"贵阳", "贵阳", "贵州", "26.65", "106.63"},
            {"南宁", "南宁", "广西", "22.82", "108.32"}, {"海口", "海口", "海南", "20.04", "110.35"},
            {"兰州", "兰州", "甘肃", "36.06", "103.83"}, {"西宁", "西宁", "青海", "36.62", "101.78"},
            {"银川", "银川", "宁夏", "38.49", "106.23"}, {"乌鲁木齐", "乌鲁木齐", "新疆", "43.83", "87.62"},
            {"拉萨", "拉萨", "西藏", "29.65", "91.14"}, {"呼和浩特", "呼和浩特", "内蒙古", "40.84", "111.75"},
    };
    private static final String[] SKYCONS = {"CLEAR", "PARTLY_CLOUDY", "CLOUDY", "RAIN", "WIND", "HAZE"};
    private static final String COORDINATES = "-?\\d+(\\.\\d+)?,-?\\d+(\\.\\d+)?";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("weather stand-in on http://localhost:" + port + "/");
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", WeatherService::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String location = "";
        if (query != null && query.startsWith("location=")) {
            location = URLDecoder.decode(query.substring("location=".length()), "UTF-8").trim();
        }
        String path = exchange.getRequestURI().getPath();
        String body = path.equals("/weather") ? weather(location, LocalDate.now(), LocalTime.now().getHour())
                : path.equals("/city") ? city(location) : null;
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The weather at "lon,lat" on that day, worked out from the coordinates and the date. */
    public static String weather(String location, LocalDate date, int hour) {
        if (!location.matches(COORDINATES)) {
            return "{\"status\":\"failed\",\"error\":\"invalid location\"}";
        }
        double lon = Double.parseDouble(location.split(",")[0]);
        double lat = Double.parseDouble(location.split(",")[1]);
        boolean day = hour >= 6 && hour < 18;
        StringBuilder skycons = new StringBuilder();
        StringBuilder temperatures = new StringBuilder();
        String today = null;
        double todayMin = 0, todayMax = 0;
        for (int i = 0; i < 5; i++) {
            LocalDate d = date.plusDays(i);
            Random random = new Random(Math.round(lon * 100) * 31 + Math.round(lat * 100) * 17 + d.toEpochDay());
            // warmest in late July in the north, in late January in the south; cooler away from the equator
            double season = Math.cos((d.getDayOfYear() - 205) / 365.0 * 2 * Math.PI) * Math.signum(lat);
            double mean = 27 - 0.45 * Math.abs(lat) + 12 * season + random.nextInt(5) - 2;
            double min = Math.round(mean - 4 - random.nextInt(3));
            double max = Math.round(mean + 4 + random.nextInt(3));
            String skycon = SKYCONS[random.nextInt(SKYCONS.length)];
            if (skycon.equals("RAIN") && max <= 2) {
                skycon = "SNOW";
            }
            String value = skycon.equals("CLEAR") || skycon.equals("PARTLY_CLOUDY") ? skycon + "_DAY" : skycon;
            if (i == 0) {
                today = skycon.equals("CLEAR") || skycon.equals("PARTLY_CLOUDY") ? skycon + (day ? "_DAY" : "_NIGHT") : skycon;
                todayMin = min;
                todayMax = max;
            }
            skycons.append(i == 0 ? "" : ",").append("{\"date\":\"").append(d).append("\",\"value\":\"").append(value).append("\"}");
            temperatures.append(i == 0 ? "" : ",").append("{\"date\":\"").append(d).append("\",\"max\":").append(max)
                    .append(",\"min\":").append(min).append('}');
        }
        Random random = new Random(Math.round(lon * 100) * 7 + Math.round(lat * 100) * 13 + date.toEpochDay() * 3 + hour);
        double temperature = todayMin + (todayMax - todayMin) * (day ? 0.75 : 0.25);
        String alert = "";
        if (today.equals("RAIN") || today.equals("SNOW")) {
            boolean rain = today.equals("RAIN");
            alert = "{\"title\":\"" + (rain ? "暴雨黄色预警" : "暴雪黄色预警") + "\",\"description\":\"预计未来24小时将有"
                    + (rain ? "强降雨" : "强降雪") + "，请注意防范。\",\"status\":\"预警中\",\"code\":\"" + (rain ? "0202" : "0302") + "\"}";
        }
        return "{\"status\":\"ok\",\"result\":{\"realtime\":{\"skycon\":\"" + today + "\",\"temperature\":" + temperature
                + ",\"aqi\":" + (15 + random.nextInt(200)) + ",\"wind\":{\"direction\":" + random.nextInt(360)
                + ".0,\"speed\":" + (today.equals("WIND") ? 40 + random.nextInt(30) : random.nextInt(30)) + ".0}},"
                + "\"forecast_keypoint\":\"今天" + (int) todayMin + "到" + (int) todayMax + "度，" + keypoint(today) + "\","
                + "\"daily\":{\"skycon\":[" + skycons + "],\"temperature\":[" + temperatures + "]},"
                + "\"alert\":{\"content\":[" + alert + "]}}}";
    }

    private static String keypoint(String skycon) {
        switch (skycon) {
            case "RAIN":
                return "有雨，出门记得带伞";
            case "SNOW":
                return "有雪，注意路面结冰";
            case "WIND":
                return "风力较大，注意防风";
            case "HAZE":
                return "有雾霾，减少外出";
            default:
                return "适宜出行";
        }
    }

    /** Cities whose name contains the text, or the one nearest to "lon,lat". */
    public static String city(String location) {
        StringBuilder basic = new StringBuilder();
        if (location.matches(COORDINATES)) {
            double lon = Double.parseDouble(location.split(",")[0]);
            double lat = Double.parseDouble(location.split(",")[1]);
            String[] nearest = null;
            double best = Double.MAX_VALUE;
            for (String[] c : CITIES) {
                double d = Math.pow(Double.parseDouble(c[3]) - lat, 2) + Math.pow(Double.parseDouble(c[4]) - lon, 2);
                if (d < best) {
                    best = d;
                    nearest = c;
                }
            }
            // farther than about 5 degrees from every city of the table: nothing found
            if (best < 25) {
                basic.append(basic(nearest));
            }
        } else if (!location.isEmpty()) {
            for (String[] c : CITIES) {
                if (c[0].contains(location)) {
                    basic.append(basic.length() == 0 ? "" : ",").append(basic(c));
                }
            }
        }
        return basic.length() == 0 ? "{\"HeWeather6\":[{\"status\":\"unknown location\"}]}"
                : "{\"HeWeather6\":[{\"status\":\"ok\",\"basic\":[" + basic + "]}]}";
    }

    private static String basic(String[] c) {
        return "{\"location\":\"" + c[0] + "\",\"parent_city\":\"" + c[1] + "\",\"admin_area\":\"" + c[2]
                + "\",\"cnty\":\"中国\",\"lat\":\"" + c[3] + "\",\"lon\":\"" + c[4] + "\"}";
    }
}
