/*
 * Renders every BaseDrawer type into a 200×400 bitmap with native graphics and compares sampled
 * pixels. This checks that each kind draws a distinct frame and that all but DEFAULT animate. A
 * second test caches different weather for two cities. It then checks, through
 * DynamicWeatherView's private curType and curDrawer fields, that the background follows the pager
 * page.
 */
package com.callano.weather_v6.dynamicweather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;

import com.callano.weather_v6.MainActivity;
import com.callano.weather_v6.R;
import com.callano.weather_v6.TestSupport;
import com.callano.weather_v6.util.DBUtil;
import com.callano.weather_v6.util.PrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicWeatherTest extends TestSupport {

    private static int[] frame(BaseDrawer drawer, Bitmap bitmap) {
        // Clearing to transparent first keeps pixels of the previous frame out of the samples.
        bitmap.eraseColor(0);
        drawer.draw(new Canvas(bitmap), 1f);
        int[] samples = new int[800];
        for (int i = 0; i < samples.length; i++) {
            // The 800 samples lie on a 10-pixel grid starting at 5: 20 columns (x 5..195) by 40
            // rows (y 5..395), spread over the whole bitmap.
            samples[i] = bitmap.getPixel(5 + (i % 20) * 10, 5 + (i / 20) * 10);
        }
        return samples;
    }

    @Test
    public void eachWeatherKindDrawsItsOwnMovingPicture() {
        Bitmap bitmap = Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888);
        Map<String, BaseDrawer.Type> seen = new HashMap<>();
        for (BaseDrawer.Type type : BaseDrawer.Type.values()) {
            BaseDrawer drawer = BaseDrawer.makeDrawerByType(app, type);
            drawer.setSize(200, 400);
            int[] first = frame(drawer, bitmap);
            // UNKNOWN_D only has to fall back to DefaultDrawer, so it is left out of the
            // uniqueness and motion checks.
            if (type == BaseDrawer.Type.UNKNOWN_D) {
                assertEquals(DefaultDrawer.class, drawer.getClass());
                continue;
            }
            // The sampled frame serves as a map key, and put returns any type that already drew
            // the same picture, which must be none.
            BaseDrawer.Type same = seen.put(Arrays.toString(first), type);
            assertEquals("the same picture for " + type + " and " + same, null, same);
            // Two hundred extra frames give the animated drawers time to change. DEFAULT is not
            // advanced and must look the same.
            for (int i = 0; i < 200 && type != BaseDrawer.Type.DEFAULT; i++) {
                frame(drawer, bitmap);
            }
            boolean moved = !Arrays.equals(first, frame(drawer, bitmap));
            assertEquals(type + " moves", type != BaseDrawer.Type.DEFAULT, moved);
        }
    }

    @Test
    public void theBackgroundFollowsTheWeatherOfThePageShown() throws Exception {
        // With the server stopped, launch cannot fetch, so the drawers are chosen from the cached
        // RAIN and CLEAR_DAY JSON.
        stopServer(); // the background follows the data cached here
        DBUtil.saveCityInfoToDb("上海", "上海, 中国", "121.47,31.23", false);
        DBUtil.saveCityInfoToDb("北京", "北京, 中国", "116.41,39.90", false);
        PrefsUtil.saveInfoToPrefs(app, "上海--上海, 中国--weatherInfo", weatherWith("RAIN", null));
        PrefsUtil.saveInfoToPrefs(app, "北京--北京, 中国--weatherInfo", weatherWith("CLEAR_DAY", null));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DynamicWeatherView view = activity.findViewById(R.id.main_dynamicweatherview);
        assertEquals(BaseDrawer.Type.RAIN_D, typeOf(view));
        ((ViewPager) activity.findViewById(R.id.vp_city)).setCurrentItem(1, false);
        // Idling a second lets the view switch drawers after the page change.
        idleFor(1000);
        assertEquals(BaseDrawer.Type.CLEAR_D, typeOf(view));
        assertFalse(drawerOf(view) instanceof ParticleDrawer);
        assertTrue(drawerOf(view) instanceof ClearDrawer);
    }

    private static Object field(DynamicWeatherView view, String name) throws Exception {
        Field field = DynamicWeatherView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private static BaseDrawer.Type typeOf(DynamicWeatherView view) throws Exception {
        return (BaseDrawer.Type) field(view, "curType");
    }

    private static BaseDrawer drawerOf(DynamicWeatherView view) throws Exception {
        return (BaseDrawer) field(view, "curDrawer");
    }
}
