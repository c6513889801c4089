/*
 * Robolectric tests of the locate menu item, using a shadowed LocationManager. device switches the
 * GPS and network providers on or off and returns the shadow, so a test can set a last known
 * position. at builds such a position. locate taps the menu item and waits past the success toast
 * for the final one. The first test locates twice and checks that the location city is added and
 * then replaced, with its weather cached and its page opened. The second turns the providers off
 * and checks the GPS dialog and the failure path.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;

import com.callano.weather_v6.entity.db.CityInfo;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LocatingTest extends TestSupport {

    private ShadowLocationManager device(boolean gps) {
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        // Both providers follow the one flag, so a test sees them all on or all off.
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, gps);
        return shadow;
    }

    private static Location at(double lon, double lat) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(lon);
        location.setLatitude(lat);
        // Stamped with the current time, so the fix's age is near zero.
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private void locate(MainActivity activity) throws Exception {
        ShadowToast.reset();
        clickMenu(activity, R.id.locate);
        // The success toast "定位成功 -- name" comes first; the wait ends on the next toast, which
        // reports the weather fetch or a failure.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().startsWith("定位成功"));
    }

    @Test
    public void locatingAddsThenReplacesTheLocationCityAndOpensItsPage() throws Exception {
        PrefsUtil.saveInfoToPrefs(app, "isAutoUpdate", "NO");
        DBUtil.saveCityInfoToDb("北京", "北京, 中国", "116.41,39.90", false);
        ShadowLocationManager device = device(true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(120.2, 30.3));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        locate(activity);
        // The last toast reports the weather fetch, and an earlier one named the city found, 杭州.
        assertEquals("获取天气数据成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast("定位成功 -- 杭州"));
        ArrayList<CityInfo> cities = DBUtil.getCitysFromDb();
        assertEquals(2, cities.size());
        // The found city is appended after 北京 and flagged as the location city.
        assertEquals("杭州", cities.get(1).getCityName());
        assertEquals("浙江, 中国", cities.get(1).getCity_province_country());
        assertTrue(cities.get(1).isLocationCity());
        assertTrue(PrefsUtil.getInfoFromPrefs(app, "杭州--浙江, 中国--weatherInfo").contains("\"ok\""));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("杭州 2 / 2", toolbar.getTitle() + " " + toolbar.getSubtitle());

        // A second position elsewhere: the count stays at 2 and the second slot now holds 上海, so
        // the old location city is replaced rather than kept.
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, at(121.5, 31.2));
        locate(activity);
        cities = DBUtil.getCitysFromDb();
        assertEquals(2, cities.size());
        assertEquals("上海", cities.get(1).getCityName());
        assertTrue(cities.get(1).isLocationCity());
        assertEquals("上海 2 / 2", toolbar.getTitle() + " " + toolbar.getSubtitle());
    }

    @Test
    public void withGpsOffTheDialogLocatesAnywayAndNoPositionFails() throws Exception {
        // Both providers are off, and no last known position is set.
        device(false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickMenu(activity, R.id.locate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("GPS未启用", ((android.widget.TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The positive button tries to locate anyway; with no position, the result is the failure
        // toast and no city is saved.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, DBUtil.getCitysFromDb().size());
    }
}
