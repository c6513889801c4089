/*
 * Base class for the Robolectric tests. Before each test it grants location and storage
 * permissions and starts the WeatherService HTTP server on the port taken from
 * R.string.weather_service_url. After each test it stops that server. Subclasses share the app
 * field and helpers for waiting on the main looper, seeding cities and weather JSON, tapping
 * toolbar menu items and collecting the text on screen. stopServer may be called mid-test to make
 * requests fail; the later @After call then does nothing because server is null.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.PrefsUtil;
import com.sun.net.httpserver.HttpServer;

import weatherservice.WeatherService;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.Callable;

/** The weather stand-in on the port of R.string.weather_service_url, and a few waits. */
public abstract class TestSupport {
    protected Application app;
    private HttpServer server;

    @Before
    public void startWeatherService() throws IOException {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = WeatherService.start(servicePort());
    }

    @After
    public void stopWeatherService() {
        stopServer();
    }

    protected void stopServer() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    protected int servicePort() {
        String url = app.getString(R.string.weather_service_url);
        // The regex keeps the digits after the last colon at the end of the URL, allowing one
        // trailing slash, so a URL ending in :8080/ yields 8080. If nothing matches, the whole URL
        // reaches parseInt and it throws NumberFormatException.
        return Integer.parseInt(url.replaceAll(".*:(\\d+)/?$", "$1"));
    }

    /** Runs the main looper until the condition holds (background requests post back to it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s of wall-clock time because requests run on real threads. Each pass
        // idles the looper to deliver the results they posted, then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // A final check after the deadline turns a timeout into an assertion failure with a
        // message rather than a silent return.
        assertTrue("condition not met in time", condition.call());
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Saves a city and caches the stand-in's weather for it, as a fetch would. */
    protected void addCityWithWeather(String name, String province, String lonLat, boolean location) {
        DBUtil.saveCityInfoToDb(name, province, lonLat, location);
        // The key follows the name--province--weatherInfo format that the tests and the app read
        // back. The JSON comes from WeatherService.weather for today's date.
        PrefsUtil.saveInfoToPrefs(app, name + "--" + province + "--weatherInfo", WeatherService.weather(lonLat, LocalDate.now(), 12));
    }

    protected static String weatherWith(String skycon, String alertCode) {
        // Builds minimal JSON with status ok: the given skycon, temperature 21.5, aqi 42, a
        // keypoint of "keypoint " plus the skycon, and two daily entries. The alert list is empty
        // when alertCode is null and holds one alert otherwise.
        return "{\"status\":\"ok\",\"result\":{\"realtime\":{\"skycon\":\"" + skycon + "\",\"temperature\":21.5,\"aqi\":42,"
                + "\"wind\":{\"direction\":120.0,\"speed\":9.0}},\"forecast_keypoint\":\"keypoint " + skycon + "\","
                + "\"daily\":{\"skycon\":[{\"date\":\"d\",\"value\":\"RAIN\"},{\"date\":\"d\",\"value\":\"SNOW\"}],"
                + "\"temperature\":[{\"date\":\"d\",\"max\":10.0,\"min\":2.0},{\"date\":\"d\",\"max\":3.0,\"min\":-5.0}]},"
                + "\"alert\":{\"content\":[" + (alertCode == null ? "" : "{\"title\":\"t\",\"description\":\"大雨\",\"status\":\"预警中\",\"code\":\""
                + alertCode + "\"}") + "]}}}";
    }

    /** Taps an item of the main screen's toolbar menu, as a user does. */
    protected static void clickMenu(MainActivity activity, int id) {
        // Idling first lets posted work set up the menu. Idling afterwards runs whatever the
        // item's action posts.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** All the text that the visible page of the pager shows. */
    protected static String visiblePageText(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts as visible when its left edge equals the pager's scroll offset; for
            // example, page 1 at left 480 matches scrollX 480. With no match the result is empty.
            if (page.getLeft() - pager.getScrollX() == 0) {
                return textOf(page);
            }
        }
        return "";
    }

    protected static String textOf(View view) {
        // Hidden views contribute nothing, and a hidden group hides all its children, so only
        // visible text is collected, one line per TextView.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
