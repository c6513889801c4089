/*
 * Fog effect: a day or night fog sky gradient with three translucent CloudyDrawer circles. setSize
 * builds the circles once from the view width, and drawWeather updates and paints each of them on
 * every frame, always returning true.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 雾Drawer
 */

public class FogDrawer extends BaseDrawer {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final ArrayList<CloudyDrawer.CircleHolder> holders = new ArrayList<>();

    public FogDrawer(Context context, boolean isNight) {
        super(context, isNight);
    }

    @Override
    protected void setSize(int w, int h) {
        super.setSize(w, h);
        // setSize runs on every frame from DynamicWeatherView, so this empty check makes the
        // circles get built only the first time; later width changes keep the original geometry.
        if (holders.size() == 0) {
            // All positions and sizes are fractions of the width w, and each circle has a separate
            // night and day color.
            holders.add(new CloudyDrawer.CircleHolder(w * 0.2f, w * 0.3f, w * -0.06f, w * 0.022f, w * 0.56f, 0.0015f, isNight ? 0x44374D5C : 0x4495A2AB));
            holders.add(new CloudyDrawer.CircleHolder(w * 0.59f, w * 0.45f, w * 0.12f, w * 0.032f, w * 0.5f, 0.00125f, isNight ? 0x55374D5C : 0x33627D90));
            holders.add(new CloudyDrawer.CircleHolder(w * 1.1f, w * 0.25f, w * -0.08f, w * -0.015f, w * 0.42f, 0.0025f, isNight ? 0x5A374D5C : 0x556F8A8D));
        }
    }

    @Override
    public boolean drawWeather(Canvas canvas, float alpha) {
        for (CloudyDrawer.CircleHolder h : holders) {
            h.updateAndDraw(canvas, paint, alpha);
        }
        return true;
    }

    @Override
    protected int[] getSkyBackgroundGradient() {
        return isNight ? SkyBackground.FOG_N : SkyBackground.FOG_D;
    }
}
