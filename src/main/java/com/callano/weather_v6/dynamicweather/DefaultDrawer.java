/*
 * Fallback drawer with a black sky gradient and no weather layer, because drawWeather draws
 * nothing and returns false.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;

public class DefaultDrawer extends BaseDrawer {

    public DefaultDrawer(Context context) {
        super(context, true);
    }

    @Override
    protected int[] getSkyBackgroundGradient() {
        return SkyBackground.BLACK;
    }

    @Override
    public boolean drawWeather(Canvas canvas, float alpha) {
        return false;
    }
}
