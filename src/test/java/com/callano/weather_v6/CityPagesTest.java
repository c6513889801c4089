/*
 * Robolectric tests of MainActivity's swipeable city pages. They cover each city's page built from
 * cached weather JSON, reopening on the last page viewed, switching the daily forecast to vertical
 * in the settings, the alert and no-city views, and how vertical and sideways drags are shared
 * between page scrolling, pull-to-refresh, the daily row and the pager. launch waits 2 seconds
 * after setup so loading finishes before the assertions. drag replays a whole finger gesture
 * through the activity, and currentPage finds the root view of the page shown.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callano.weather_v6.adapter.MyWeatherPagerAdapter;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CityPagesTest extends TestSupport {

    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(2000);
        return activity;
    }

    private static String title(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        return toolbar.getTitle() + " " + toolbar.getSubtitle();
    }

    @Test
    public void eachCityHasItsPageAndTheAppReopensOnTheLastOneViewed() {
        stopServer(); // the pages show the data cached here
        DBUtil.saveCityInfoToDb("北京", "北京, 中国", "116.41,39.90", false);
        DBUtil.saveCityInfoToDb("上海", "上海, 中国", "121.47,31.23", false);
        // The replace swaps the temperature text 21.5 in the generated JSON, so each city shows
        // its own value.
        PrefsUtil.saveInfoToPrefs(app, "北京--北京, 中国--weatherInfo", weatherWith("SNOW", null).replace("21.5", "-7.0"));
        PrefsUtil.saveInfoToPrefs(app, "上海--上海, 中国--weatherInfo", weatherWith("RAIN", null).replace("21.5", "13.0"));

        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.vp_city);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("北京 1 / 2", title(activity));
        String first = visiblePageText(pager);
        // The assertion message is the page text, so a failure shows what was rendered.
        assertTrue(first, first.contains("北京") && first.contains("-7°") && first.contains("雪"));

        pager.setCurrentItem(1, false);
        idleFor(1000);
        assertEquals("上海 2 / 2", title(activity));
        String second = visiblePageText(pager);
        assertTrue(second, second.contains("上海") && second.contains("13°") && second.contains("雨"));

        // A second launch restores page index 1, the page shown last.
        MainActivity reopened = launch();
        assertEquals("上海 2 / 2", title(reopened));
        assertEquals(1, ((ViewPager) reopened.findViewById(R.id.vp_city)).getCurrentItem());
    }

    @Test
    public void choosingTheVerticalStyleInSettingsRebuildsThePages() {
        PrefsUtil.saveInfoToPrefs(app, "isAutoUpdate", "NO");
        addCityWithWeather("杭州", "浙江, 中国", "120.15,30.27", false);
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, currentPage(activity).findViewById(R.id.weather_daily_horizontal).getVisibility());

        clickMenu(activity, R.id.setting);
        Intent started = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        // Opens the style chooser; item 1 is the vertical style, as the assertions below show.
        settings.findViewById(R.id.daily_style).performClick();
        ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(1), 1, 1);
        settings.finish();
        // Main rebuilds its pages once it receives the settings result.
        shadowOf(activity).receiveResult(started, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        idleFor(1000);

        View page = currentPage(activity);
        assertEquals(View.GONE, page.findViewById(R.id.weather_daily_horizontal).getVisibility());
        // The vertical container's first child holds the days laid out top to bottom, and the test
        // expects 5 of them.
        LinearLayout daily = (LinearLayout) ((android.view.ViewGroup) page.findViewById(R.id.weather_daily_vertical)).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, daily.getOrientation());
        assertEquals(5, daily.getChildCount());
    }

    @Test
    public void anAlertShowsItsTypeAndNoCityShowsThePlaceholder() {
        stopServer();
        DBUtil.saveCityInfoToDb("杭州", "浙江, 中国", "120.15,30.27", false);
        // The cache carries an alert; the page must show the alert's name, the active-warning
        // label and the rain text.
        PrefsUtil.saveInfoToPrefs(app, "杭州--浙江, 中国--weatherInfo", weatherWith("RAIN", "0202"));
        String text = textOf(currentPage(launch()));
        assertTrue(text, text.contains("暴雨黄色预警") && text.contains("预警中") && text.contains("大雨"));

        // Cities are deleted by their lon,lat string; with no city left, the pager still holds one
        // placeholder page.
        DBUtil.deleteCityInfoInDb("120.15,30.27");
        MainActivity empty = launch();
        assertEquals(1, ((ViewPager) empty.findViewById(R.id.vp_city)).getAdapter().getCount());
        assertTrue(textOf(currentPage(empty)).contains("暂无天气数据"));
    }

    @Test
    public void aVerticalDragScrollsThePageAndOnlyAPullAtItsTopRefreshes() throws Exception {
        stopServer(); // the page shows the data cached here
        // The vertical style makes the page tall enough to scroll.
        PrefsUtil.saveInfoToPrefs(app, "daily_style", "竖向");
        addCityWithWeather("杭州", "浙江, 中国", "120.15,30.27", false);
        MainActivity activity = launch();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        // Waits for the refresh started at launch to end, so a later isRefreshing can only come
        // from the pull.
        waitFor(() -> !swipe.isRefreshing());
        View page = currentPage(activity);
        assertTrue(page.canScrollVertically(1));

        // Dragging up 200 px scrolls the page down. The next 50 px drag back reduces the scroll
        // but stays inside the page, so no refresh starts.
        drag(activity, page, 160, 300, 160, 100);
        int scrolled = page.getScrollY();
        assertTrue("scrolled " + scrolled, scrolled > 0);
        drag(activity, page, 160, 100, 160, 150);
        assertTrue(page.getScrollY() < scrolled && page.getScrollY() > 0);
        assertFalse(swipe.isRefreshing());

        page.scrollTo(0, 0);
        // At the top of the page, a downward drag belongs to the refresh layout.
        drag(activity, page, 160, 50, 160, 400);
        assertTrue(swipe.isRefreshing());
    }

    @Test
    public void aSidewaysDragTurnsThePageAlsoPastTheEndOfTheDailyRow() {
        stopServer();
        addCityWithWeather("北京", "北京, 中国", "116.41,39.90", false);
        addCityWithWeather("上海", "上海, 中国", "121.47,31.23", false);
        MainActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.vp_city);
        View row = currentPage(activity).findViewById(R.id.weather_daily_horizontal);
        // scrollTo clamps to the row's maximum, which places the row at its end.
        row.scrollTo(100000, 0);
        row.scrollBy(-100, 0); // the drag scrolls the row's last 100 px, then goes on past its end

        // A 270 px leftward drag: the first 100 px move the row, and the rest turn the pager to
        // index 1.
        drag(activity, row, 280, 10, 10, 10);
        assertEquals(1, pager.getCurrentItem());
        idleFor(1000);
        // A rightward drag on a view that does not scroll sideways goes to the pager and turns
        // back to index 0.
        drag(activity, currentPage(activity).findViewById(R.id.weather_temperature), 20, 10, 300, 10);
        assertEquals(0, pager.getCurrentItem());
    }

    /** A finger's drag over the screen, from (x0, y0) to (x1, y1) within the view, as the window hands it on. */
    private static void drag(Activity activity, View view, int x0, int y0, int x1, int y1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        // Gives 20 moves between the down and up events, 10 ms apart.
        int steps = 20;
        for (int i = 0; i <= steps + 1; i++) {
            // i = 0 is DOWN, 1 to 20 are MOVE and 21 is UP; step stays at 20 for UP, so the finger
            // lifts at the end point.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            int step = Math.min(i, steps);
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action,
                    at[0] + x0 + (x1 - x0) * step / steps, at[1] + y0 + (y1 - y0) * step / steps, 0);
            // Dispatching through the activity lets every parent see the gesture and intercept it,
            // as with a real touch.
            activity.dispatchTouchEvent(event);
            // Returns the event to the MotionEvent pool.
            event.recycle();
        }
        idleFor(10);
    }

    private static View currentPage(Activity activity) {
        ViewPager pager = activity.findViewById(R.id.vp_city);
        // Takes the fragment that the adapter returns for the current index, and that fragment's
        // view.
        return ((MyWeatherPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
