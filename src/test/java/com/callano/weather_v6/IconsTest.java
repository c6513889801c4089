/*
 * Checks the app's bitmap icons in native graphics mode, so the resources decode to real pixels.
 * Every field of R.mipmap must decode. Within each of five icon sets, each weather kind's centre
 * pixel must differ from that of the kind before it. The same kind must have a different alpha
 * outline in each of the three styles. The dark and wn variants must be dark and light at the
 * centre, respectively.
 */
package com.callano.weather_v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconsTest {
    private static final String[] KINDS = {"sun", "sun_night", "cloudy", "cloudy_night", "overcast", "rain", "snow", "wind", "foggy", "na_w"};

    private static Bitmap icon(String name) throws Exception {
        // Reads the static int resource ID from the generated R.mipmap field by reflection; an
        // unknown name throws NoSuchFieldException.
        int id = R.mipmap.class.getField(name).getInt(null);
        Bitmap bitmap = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id);
        assertNotNull(name, bitmap);
        return bitmap;
    }

    /** Where the shape covers a corner and the top edge. */
    private static String shape(Bitmap bitmap) {
        int w = bitmap.getWidth();
        // >>> 24 keeps the alpha byte, 0 to 255, at a point near the top-left and at one near the
        // top centre. Both points use the width, so w = 96 samples (16, 16) and (48, 6).
        return (bitmap.getPixel(w / 6, w / 6) >>> 24) + "/" + (bitmap.getPixel(w / 2, w / 16) >>> 24);
    }

    @Test
    public void everyIconDecodesAndTellsWeatherAndStyleApart() throws Exception {
        for (Field field : R.mipmap.class.getFields()) {
            icon(field.getName());
        }
        for (String set : new String[]{"ic_default_", "ic_google_", "ic_samsung_", "ic_default_wn_", "ic_samsung_wn_dark_"}) {
            // Each kind is compared only with the one before it in KINDS, not with every other
            // kind.
            for (int i = 1; i < KINDS.length; i++) {
                Bitmap a = icon(set + KINDS[i - 1]);
                Bitmap b = icon(set + KINDS[i]);
                assertNotEquals(set + KINDS[i], center(a), center(b));
            }
        }
        for (String kind : KINDS) {
            assertNotEquals(kind, shape(icon("ic_default_" + kind)), shape(icon("ic_google_" + kind)));
            assertNotEquals(kind, shape(icon("ic_default_" + kind)), shape(icon("ic_samsung_" + kind)));
            assertNotEquals(kind, shape(icon("ic_google_" + kind)), shape(icon("ic_samsung_" + kind)));
            // dark variants read on white, the others on dark
            assertEquals(kind, true, luminance(center(icon("ic_samsung_wn_dark_" + kind))) < 0.5);
            assertEquals(kind, true, luminance(center(icon("ic_default_wn_" + kind))) > 0.5);
        }
    }

    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static double luminance(int color) {
        // A weighted sum of red, green and blue, scaled to 0 to 1. Alpha is ignored, so white
        // gives 1.0 and black 0.0.
        return (0.299 * ((color >> 16) & 0xFF) + 0.587 * ((color >> 8) & 0xFF) + 0.114 * (color & 0xFF)) / 255;
    }
}
