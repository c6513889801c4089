/*
 * Animates rain, snow or wind as a fixed set of particles whose positions are kept as 0..1
 * fractions and scaled to the view every frame.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 雨, 雪 and 风: particles that move by (dx, dy) of the view each frame and come back on the other
 * side; drawn as streaks length times their step long, or as dots of the given radius.
 */
public class ParticleDrawer extends BaseDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] sky;
    private final int color;
    private final float dx, dy, length, radius;
    /**
     * Positions are fractions of width and height, so a resize keeps each particle's relative
     * place.
     */
    private final float[] xs, ys;

    public ParticleDrawer(Context context, int[] sky, int color, int count, float dx, float dy, float length, float radius) {
        super(context, false);
        this.sky = sky;
        this.color = color;
        this.dx = dx;
        this.dy = dy;
        this.length = length;
        this.radius = radius;
        xs = new float[count];
        ys = new float[count];
        // Seeded with the count, so the same count always gives the same starting layout.
        Random random = new Random(count);
        for (int i = 0; i < count; i++) {
            xs[i] = random.nextFloat();
            ys[i] = random.nextFloat();
        }
        paint.setStrokeWidth(3f);
    }

    @Override
    public boolean drawWeather(Canvas canvas, float alpha) {
        paint.setColor(color);
        paint.setAlpha(Math.round((color >>> 24) * alpha));
        for (int i = 0; i < xs.length; i++) {
            // Adding 1 before the modulo keeps the result within 0..1 for steps down to -1. For
            // example, 0.99 plus 0.03 wraps to 0.02.
            xs[i] = (xs[i] + dx + 1f) % 1f;
            ys[i] = (ys[i] + dy + 1f) % 1f;
            float x = xs[i] * width;
            float y = ys[i] * height;
            // A positive radius draws dots, with the radius scaled by width; otherwise streaks are
            // drawn.
            if (radius > 0) {
                canvas.drawCircle(x, y, radius * width, paint);
            } else {
                // The streak trails behind the particle by length steps. For example, rain with dy
                // 0.03 and length 3 on a view 800 pixels high draws a 72-pixel tail.
                canvas.drawLine(x, y, x - dx * length * width, y - dy * length * height, paint);
            }
        }
        return true;
    }

    @Override
    protected int[] getSkyBackgroundGradient() {
        return sky;
    }
}
