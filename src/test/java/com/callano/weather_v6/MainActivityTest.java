/*
 * Launches MainActivity with no saved city and checks three things: the toolbar title, a single
 * placeholder page in the city pager, and the about menu item. It then builds AboutActivity from
 * the intent the menu produced and reads its version text. The checks rely on TestSupport's
 * menu-click and visible-page helpers.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestSupport {

    @Test
    public void launchWithNoCityShowsThePlaceholderPageAndTheAboutScreenOpensFromTheMenu() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("天气", toolbar.getTitle().toString());
        ViewPager pager = activity.findViewById(R.id.vp_city);
        // A pager with no city still holds exactly one page, the placeholder, so the count is 1
        // rather than 0.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(visiblePageText(pager), visiblePageText(pager).contains("暂无天气数据"));

        clickMenu(activity, R.id.about);
        // getNextStartedActivity only reads the intent that the menu action queued, because
        // Robolectric does not launch it. That is why AboutActivity is built from it explicitly
        // below.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("天气  v1.0", ((TextView) screen.findViewById(R.id.about_version)).getText().toString());
    }
}
