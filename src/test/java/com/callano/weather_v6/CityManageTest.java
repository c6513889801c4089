/*
 * Robolectric tests of the city list screen. openCityManage starts MainActivity and follows its
 * city_manage menu item to CityManageActivity. backToMain hands that screen's result back and
 * resumes MainActivity, so the pager can be checked as a user would see it. The two fields carry
 * the activity and the intent between those calls. addCity drives the search screen for one name.
 * The tests cover adding, duplicate, unknown and offline searches, deleting a city along with its
 * cached weather, and tapping a row to open its page.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;

import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.GetTimeUtil;
import com.callano.weather_v6.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CityManageTest extends TestSupport {

    private ActivityController<MainActivity> main;
    private Intent cityManageIntent;

    private CityManageActivity openCityManage() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        clickMenu(main.get(), R.id.city_manage);
        cityManageIntent = shadowOf(main.get()).getNextStartedActivity();
        // Main is paused and stopped as it would be behind the new screen, so that backToMain can
        // restart it.
        main.pause().stop();
        return Robolectric.buildActivity(CityManageActivity.class, cityManageIntent).setup().get();
    }

    private void backToMain(CityManageActivity cityManage) {
        cityManage.finish();
        // The result must arrive with the same intent that started the screen, which is why
        // openCityManage keeps that intent in a field.
        shadowOf(main.get()).receiveResult(cityManageIntent, shadowOf(cityManage).getResultCode(), shadowOf(cityManage).getResultIntent());
        main.restart().resume();
    }

    /** Searches by name on the add screen and taps the first city found, if any. */
    private void addCity(CityManageActivity cityManage, String name) throws Exception {
        // Clearing toasts first lets the wait below tell this search's toast from an earlier one.
        ShadowToast.reset();
        shadowOf(cityManage).clickMenuItem(R.id.add_city);
        Intent intent = shadowOf(cityManage).getNextStartedActivity();
        final AddCityActivityActivity add = Robolectric.buildActivity(AddCityActivityActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_city_search)).setText(name);
        add.findViewById(R.id.add_city_button).performClick();
        final ListView found = add.findViewById(R.id.add_city_list);
        // Waits for found cities or a toast, whichever comes first; a search that finds nothing
        // ends with a toast only.
        waitFor(() -> found.getAdapter().getCount() > 0 || ShadowToast.getTextOfLatestToast() != null);
        if (found.getAdapter().getCount() > 0) {
            // Robolectric does not create list rows by itself; populating them gives getChildAt(0)
            // a view to click.
            shadowOf(found).populateItems();
            found.performItemClick(found.getChildAt(0), 0, 0);
        }
        // Forwards the add screen's result only if that screen finished; otherwise the manage
        // screen receives nothing.
        if (add.isFinishing()) {
            shadowOf(cityManage).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        }
        idleFor(100);
    }

    private static String title(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Joins the toolbar title (the city name) and subtitle (position / count), for example "上海
        // 2 / 2".
        return toolbar.getTitle() + " " + toolbar.getSubtitle();
    }

    @Test
    public void addingCitiesByNameListsThemAndOpensTheNewOne() throws Exception {
        CityManageActivity cityManage = openCityManage();
        ListView list = cityManage.findViewById(R.id.city_city_list);
        addCity(cityManage, "北京");
        addCity(cityManage, "上海");
        // Two searches give two rows, and the DB keeps the cities in the order they were added.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("北京", DBUtil.getCitysFromDb().get(0).getCityName());
        assertEquals("上海, 中国", DBUtil.getCitysFromDb().get(1).getCity_province_country());

        // A repeated name is refused with a toast, an unknown one reports not found, and with the
        // server down the search reports a timeout. None of these adds a city, as the count of 2
        // below confirms.
        addCity(cityManage, "北京");
        assertEquals("该城市已添加", ShadowToast.getTextOfLatestToast());
        addCity(cityManage, "不存在的城市");
        assertEquals("未找到该城市", ShadowToast.getTextOfLatestToast());
        stopServer();
        addCity(cityManage, "广州");
        assertEquals("连接超时，请检查网络", ShadowToast.getTextOfLatestToast());
        // Restarted so that the weather fetch after returning to main can succeed.
        startWeatherService();
        assertEquals(2, DBUtil.getCitysFromDb().size());

        backToMain(cityManage);
        ViewPager pager = main.get().findViewById(R.id.vp_city);
        assertEquals(2, pager.getAdapter().getCount());
        // Main opens on index 1, the city added last.
        assertEquals(1, pager.getCurrentItem());
        idleFor(1000);
        // The new page fetches its weather first, and then the title follows the current page.
        waitFor(() -> PrefsUtil.getInfoFromPrefs(app, "上海--上海, 中国--weatherInfo") != null);
        waitFor(() -> title(main.get()).equals("上海 2 / 2"));
    }

    @Test
    public void deletingACityLeavesOnePageAndTappingOneOpensIt() throws Exception {
        // Three cities, each with cached weather and, in the loop below, a fresh update time.
        addCityWithWeather("北京", "北京, 中国", "116.41,39.90", false);
        addCityWithWeather("上海", "上海, 中国", "121.47,31.23", false);
        addCityWithWeather("杭州", "浙江, 中国", "120.15,30.27", false);
        for (String city : new String[]{"北京--北京, 中国", "上海--上海, 中国", "杭州--浙江, 中国"}) {
            PrefsUtil.saveInfoToPrefs(app, city + "--updateInfo", GetTimeUtil.getCurrentTime());
        }
        CityManageActivity cityManage = openCityManage();
        ListView list = cityManage.findViewById(R.id.city_city_list);
        shadowOf(list).populateItems();
        // Long-pressing row 0 (北京) asks for confirmation, and the positive button deletes the
        // city.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, DBUtil.getCitysFromDb().size());
        // Deleting also clears the city's cached weather through PrefsUtil's prefix removal.
        assertNull(PrefsUtil.getInfoFromPrefs(app, "北京--北京, 中国--weatherInfo"));
        backToMain(cityManage);
        assertEquals(2, ((ViewPager) main.get().findViewById(R.id.vp_city)).getAdapter().getCount());
        // With 北京 gone, main shows 上海 as the first of two pages.
        assertEquals("上海 1 / 2", title(main.get()));

        cityManage = openCityManage();
        list = cityManage.findViewById(R.id.city_city_list);
        shadowOf(list).populateItems();
        // Tapping row 1, 杭州, returns to main on that city's page.
        shadowOf(list).performItemClick(1);
        backToMain(cityManage);
        assertEquals(1, ((ViewPager) main.get().findViewById(R.id.vp_city)).getCurrentItem());
        assertEquals("杭州 2 / 2", title(main.get()));
    }
}
