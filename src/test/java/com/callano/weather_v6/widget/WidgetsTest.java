/*
 * Creates each app widget provider with its layout in Robolectric's widget host, then checks the
 * views before and after cached weather is broadcast. The hint hides, temperature, weather and
 * city text appear as each layout allows, and text colours switch when widget_color is set. The
 * WidgetHost shadow routes provider-wide updates to that provider's widget ids. A separate test
 * checks lunar date strings from LunarCalendarUtils.
 */
package com.callano.weather_v6.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextClock;
import android.widget.TextView;

import com.callano.weather_v6.R;
import com.callano.weather_v6.TestSupport;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.LunarCalendarUtils;
import com.callano.weather_v6.util.PrefsUtil;
import com.callano.weather_v6.util.RequestWeatherInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.WidgetHost.class)
public class WidgetsTest extends TestSupport {

    /** Robolectric's widget host, with the update by provider that a launcher has. */
    @Implements(AppWidgetManager.class)
    public static class WidgetHost extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Updates addressed by ComponentName are applied to every id created for that
            // provider, so getViewFor returns the updated views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Pairs of provider class and layout. The order matters, because the assertions below pick
     * widgets by index (0 and 1, 2, above 4).
     */
    private static final Object[][] WIDGETS = {
            {BigOreoWeatherSimpleWidget.class, R.layout.big_oreo_weather_simple_widget},
            {SmallOreoWeatherSimpleWidget.class, R.layout.small_oreo_weather_simple_widget},
            {ClockDayTimeVerticalWidget.class, R.layout.clock_day_time_vertical_widget},
            {TheEighthWidget.class, R.layout.the_eighth_widget},
            {TheNinthWidget.class, R.layout.the_ninth_widget},
            {TheTenthWidget.class, R.layout.the_tenth_widget},
            {WeatherSimpleVerticalWidget.class, R.layout.weather_simple_vertical_widget},
            {WeatherTimeLLSimpleWidget.class, R.layout.weather_time_llsimple_widget},
            {WeatherTimeSampleWidget.class, R.layout.weather_time_sample_widget},
    };

    /** The visible texts of a widget, clocks aside. */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // TextClock is skipped because it shows the current time rather than weather data.
        if (view instanceof TextView && !(view instanceof TextClock)) {
            found.add((TextView) view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String text(View view) {
        StringBuilder text = new StringBuilder();
        for (TextView textView : texts(view, new ArrayList<TextView>())) {
            // Each text is followed by a space, so joined texts stay apart for the contains
            // checks.
            text.append(textView.getText()).append(' ');
        }
        return text.toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void everyWidgetShowsTheHintThenTheCachedWeatherAndTakesTheDarkColour() {
        ShadowAppWidgetManager host = shadowOf(AppWidgetManager.getInstance(app));
        int[] ids = new int[WIDGETS.length];
        for (int i = 0; i < WIDGETS.length; i++) {
            // Each widget must show its hint before any city or weather exists.
            ids[i] = host.createWidget((Class<? extends AppWidgetProvider>) WIDGETS[i][0], (Integer) WIDGETS[i][1]);
            View view = host.getViewFor(ids[i]);
            assertEquals(WIDGETS[i][0] + " hint", View.VISIBLE, view.findViewById(R.id.hint_tv).getVisibility());
        }

        DBUtil.saveCityInfoToDb("杭州", "浙江, 中国", "120.15,30.27", true);
        // -3.6 replaces 21.5 in the seeded JSON, so each widget's temperature text must contain
        // -3.
        PrefsUtil.saveInfoToPrefs(app, "杭州--浙江, 中国--weatherInfo", weatherWith("SNOW", null).replace("21.5", "-3.6"));
        PrefsUtil.saveInfoToPrefs(app, "杭州--浙江, 中国--updateInfo", "08:30");
        // The broadcast prompts the providers to redraw from the cached data, and idling delivers
        // it.
        RequestWeatherInfo.sendBroadcast(app);
        idleFor(100);
        for (int i = 0; i < WIDGETS.length; i++) {
            View view = host.getViewFor(ids[i]);
            String text = text(view);
            assertEquals(WIDGETS[i][0] + " hint", View.GONE, view.findViewById(R.id.hint_tv).getVisibility());
            // the two Oreo widgets show the temperature beside a date; three others leave the city out
            assertTrue(WIDGETS[i][0] + ": " + text, text.contains("-3") && (i < 2 || text.contains("雪")));
            // Only index 2 and indices above 4 show the city name; indices 0, 1, 3 and 4 must not.
            assertEquals(WIDGETS[i][0] + ": " + text, i == 2 || i > 4, text.contains("杭州"));
            for (TextView textView : texts(view, new ArrayList<TextView>())) {
                int color = textView.getCurrentTextColor();
                // In the default colour every text is white or the widgetAccent colour.
                assertTrue(WIDGETS[i][0] + " " + textView.getText(), color == 0xFFFFFFFF || color == app.getColor(R.color.widgetAccent));
            }
        }

        PrefsUtil.saveInfoToPrefs(app, "widget_color", "暗色");
        RequestWeatherInfo.sendBroadcast(app);
        idleFor(100);
        for (int i = 0; i < WIDGETS.length; i++) {
            int dark = 0;
            for (TextView textView : texts(host.getViewFor(ids[i]), new ArrayList<TextView>())) {
                int color = textView.getCurrentTextColor();
                // After widget_color is set, at least one text in each widget must be 0xFF424242
                // or black.
                dark += color == 0xFF424242 || color == 0xFF000000 ? 1 : 0;
            }
            assertTrue(WIDGETS[i][0] + " has dark text", dark > 0);
        }
    }

    @Test
    public void lunarDatesIncludingALeapMonth() {
        // The cases cover a first day of a year, the first day of a leap month, the last day
        // before a new year and ordinary days. The final check shows that the day before a new
        // year still belongs to the previous lunar year.
        assertEquals("正月初一", lunar(2024, 2, 10));
        assertEquals("闰二月初一", lunar(2023, 3, 22));
        assertEquals("腊月三十", lunar(2024, 2, 9));
        assertEquals("八月十五", lunar(2025, 10, 6));
        assertEquals("正月廿一", lunar(2025, 2, 18));
        assertEquals("五月初五", lunar(2025, 5, 31));
        LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(2024, 2, 9));
        assertEquals(2023, lunar.lunarYear);
    }

    private static String lunar(int y, int m, int d) {
        LunarCalendarUtils.Lunar lunar = LunarCalendarUtils.solarToLunar(new LunarCalendarUtils.Solar(y, m, d));
        // getLunarDayString takes both the solar date and the converted lunar fields. isLeap is
        // what gives the leap-month case its prefix.
        return LunarCalendarUtils.getLunarDayString(y, m, d, lunar.lunarYear, lunar.lunarMonth, lunar.lunarDay, lunar.isLeap);
    }
}
