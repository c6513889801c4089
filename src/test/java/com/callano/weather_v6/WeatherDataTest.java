/*
 * Checks the weather fetch paths of MainActivity and RequestWeatherInfo against the WeatherService
 * server. These are pull to refresh, the fetch on launch, failure when the server is stopped or
 * the location is refused, and removal of a city's prefs. Cached data lives in PrefsUtil under
 * name--province--weatherInfo and name--province--updateInfo, and current_city selects the page.
 * Fetches finish on background threads, so results are awaited with waitFor.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;

import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.GetTimeUtil;
import com.callano.weather_v6.util.PrefsUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataTest extends TestSupport {

    /**
     * Saves two cities and makes the second current, with an updateInfo of the current time so
     * launch skips fetching. The pager should then open on index 1.
     */
    private MainActivity launchOnSecondCity() {
        DBUtil.saveCityInfoToDb("北京", "北京, 中国", "116.41,39.90", false);
        DBUtil.saveCityInfoToDb("上海", "上海, 中国", "121.47,31.23", false);
        PrefsUtil.saveInfoToPrefs(app, "current_city", "上海--上海, 中国");
        // fetched just now, so opening the app asks for nothing
        PrefsUtil.saveInfoToPrefs(app, "上海--上海, 中国--updateInfo", GetTimeUtil.getCurrentTime());
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void pullDown(MainActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // The refresh listener is read from the private mListener field by reflection and called
        // directly. setRefreshing(true) comes first so the layout is in the state a real pull
        // leaves.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pullingDownFetchesTheCurrentCityAndStaysOnItsPage() throws Exception {
        final MainActivity activity = launchOnSecondCity();
        pullDown(activity);
        waitFor(() -> "获取天气数据成功".equals(ShadowToast.getTextOfLatestToast()));

        String saved = PrefsUtil.getInfoFromPrefs(app, "上海--上海, 中国--weatherInfo");
        assertTrue(saved, saved.contains("\"status\":\"ok\""));
        // updateInfo is stored as two-digit hours and minutes, HH:mm.
        assertTrue(PrefsUtil.getInfoFromPrefs(app, "上海--上海, 中国--updateInfo").matches("\\d\\d:\\d\\d"));
        // Only the current city is fetched, so the other city's cache stays empty.
        assertNull(PrefsUtil.getInfoFromPrefs(app, "北京--北京, 中国--weatherInfo"));
        ViewPager pager = activity.findViewById(R.id.vp_city);
        assertEquals(1, pager.getCurrentItem());
        // The expected text is the parsed realtime temperature cast to int plus a degree sign, so
        // 21.5 would become 21°.
        String temperature = (int) com.callano.weather_v6.entity.forweather.WeatherJsonParser.getWeatherInfo(saved)
                .getResult().getRealtime().getTemperature() + "°";
        assertTrue(visiblePageText(pager), visiblePageText(pager).contains(temperature));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void withTheServiceStoppedThePullStopsAndSaysSo() throws Exception {
        MainActivity activity = launchOnSecondCity();
        // Stopping the server before the pull makes the connection fail, so the failure toast
        // appears, refreshing ends and no weather is cached.
        stopServer();
        pullDown(activity);
        waitFor(() -> "连接超时，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
        assertNull(PrefsUtil.getInfoFromPrefs(app, "上海--上海, 中国--weatherInfo"));
    }

    @Test
    public void withNoCityThePullAsksForOne() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pullDown(activity);
        // With no city, nothing goes to the network, so a short idle is enough for the toast.
        idleFor(100);
        assertEquals("请先添加城市", ShadowToast.getTextOfLatestToast());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh)).isRefreshing());
    }

    @Test
    public void openingTheAppFetchesTheCurrentCityUnlessItWasJustFetched() throws Exception {
        DBUtil.saveCityInfoToDb("杭州", "浙江, 中国", "120.15,30.27", false);
        PrefsUtil.saveInfoToPrefs(app, "杭州--浙江, 中国--updateInfo", GetTimeUtil.getCurrentTime());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The sleep gives any background fetch time to finish before idling, so the null cache
        // afterwards shows no fetch started.
        Thread.sleep(500);
        idleFor(100);
        assertNull(PrefsUtil.getInfoFromPrefs(app, "杭州--浙江, 中国--weatherInfo"));

        String hour = GetTimeUtil.getCurrentTime().substring(0, 2);
        // The stored updateInfo is set to an hour other than the current one, 00 unless the hour
        // is 00 and then 01. The second launch then fetches, as waitFor expects.
        PrefsUtil.saveInfoToPrefs(app, "杭州--浙江, 中国--updateInfo", (hour.equals("00") ? "01" : "00") + ":00");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> PrefsUtil.getInfoFromPrefs(app, "杭州--浙江, 中国--weatherInfo") != null);
    }

    @Test
    public void aRefusedLocationFailsAndSavesNothing() throws Exception {
        final AtomicReference<String> outcome = new AtomicReference<>();
        // Passing not-a-place as the location makes the request fail. The listener records which
        // callback ran, and waitFor idles until one has.
        RequestWeatherInfo.RequestWeather(app, "X--Y", "not-a-place", new RequestWeatherInfo.OnRequestWeatherListener() {
            @Override
            public void startRequestWeather() {
            }

            @Override
            public void requestWeatherSuccess(android.content.Context context, String address) {
                outcome.set("success " + address);
            }

            @Override
            public void requestWeatherFailed() {
                outcome.set("failed");
            }
        });
        waitFor(() -> outcome.get() != null);
        assertEquals("failed", outcome.get());
        assertNull(PrefsUtil.getInfoFromPrefs(app, "X--Y--weatherInfo"));
        assertNull(PrefsUtil.getInfoFromPrefs(app, "X--Y--updateInfo"));
    }

    @Test
    public void removingACityKeyRemovesTheEntriesStoredUnderItOnly() {
        PrefsUtil.saveInfoToPrefs(app, "A--B--weatherInfo", "w");
        PrefsUtil.saveInfoToPrefs(app, "A--B--updateInfo", "u");
        PrefsUtil.saveInfoToPrefs(app, "A--BC--weatherInfo", "other");
        // Removing the key A--B clears both entries under A--B-- but has to leave
        // A--BC--weatherInfo, so the key is not matched as a bare prefix.
        PrefsUtil.removeInfoFromPrefs(app, "A--B");
        assertNull(PrefsUtil.getInfoFromPrefs(app, "A--B--weatherInfo"));
        assertNull(PrefsUtil.getInfoFromPrefs(app, "A--B--updateInfo"));
        assertNotNull(PrefsUtil.getInfoFromPrefs(app, "A--BC--weatherInfo"));
    }
}
