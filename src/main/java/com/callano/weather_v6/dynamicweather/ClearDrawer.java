/*
 * Draws a clear sky as a solid disc in the upper right, with a faint halo whose radius swells and
 * shrinks each frame.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 晴: a sun (or a pale moon at night) whose halo breathes.
 */
public class ClearDrawer extends BaseDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float phase;

    public ClearDrawer(Context context, boolean isNight) {
        super(context, isNight);
    }

    @Override
    public boolean drawWeather(Canvas canvas, float alpha) {
        // Advances 0.02 radians per frame, so one full halo cycle takes about 314 frames.
        phase += 0.02f;
        float cx = width * 0.7f;
        // Both coordinates and the radius scale with width, so the disc keeps its place relative
        // to the width whatever the height.
        float cy = width * 0.35f;
        float radius = width * 0.12f;
        int color = isNight ? 0xFFE8E8D0 : 0xFFFFD54F;
        paint.setColor(color);
        paint.setAlpha(Math.round(alpha * 0x40));
        // The halo radius swings between 1.3 and 2.1 times the disc radius, and its alpha is at
        // most 0x40 out of 255.
        canvas.drawCircle(cx, cy, radius * (1.7f + 0.4f * (float) Math.sin(phase)), paint);
        paint.setColor(color);
        paint.setAlpha(Math.round(alpha * 255));
        canvas.drawCircle(cx, cy, radius, paint);
        return true;
    }

    @Override
    protected int[] getSkyBackgroundGradient() {
        return isNight ? SkyBackground.CLEAR_N : SkyBackground.CLEAR_D;
    }
}
