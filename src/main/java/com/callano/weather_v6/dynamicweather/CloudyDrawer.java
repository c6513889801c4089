/*
 * Draws cloudy weather as three large translucent circles that slide back and forth along short
 * paths. setSize builds the circles once, from the first width it is given, and drawWeather
 * advances and paints each circle every frame. Each circle's own alpha is scaled by the frame
 * alpha.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

/**
 * 多云: drifting translucent circles.
 */
public class CloudyDrawer extends BaseDrawer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<CircleHolder> holders = new ArrayList<>();

    public CloudyDrawer(Context context, boolean isNight) {
        super(context, isNight);
    }

    /** Cloud colour (ARGB). */
    protected int getCloudColor() {
        // Subclasses override this to recolour the clouds. It is read only once, when the circles
        // are created.
        return isNight ? 0x33A0AEC0 : 0x55FFFFFF;
    }

    @Override
    protected void setSize(int w, int h) {
        super.setSize(w, h);
        // Circles are created only on the first setSize call, so a later size change keeps the
        // positions and radii from the first width.
        if (holders.size() == 0) {
            int color = getCloudColor();
            // For example, at width 1000 this circle starts at (250, 200), moves 100 to the right
            // and back, and has radius 300.
            holders.add(new CircleHolder(w * 0.25f, w * 0.2f, w * 0.1f, 0, w * 0.3f, 0.002f, color));
            holders.add(new CircleHolder(w * 0.6f, w * 0.3f, w * -0.12f, w * 0.02f, w * 0.35f, 0.0015f, color));
            holders.add(new CircleHolder(w * 0.9f, w * 0.15f, w * -0.08f, 0, w * 0.25f, 0.0025f, color));
        }
    }

    @Override
    public boolean drawWeather(Canvas canvas, float alpha) {
        for (CircleHolder holder : holders) {
            holder.updateAndDraw(canvas, paint, alpha);
        }
        return true;
    }

    @Override
    protected int[] getSkyBackgroundGradient() {
        return isNight ? SkyBackground.CLOUDY_N : SkyBackground.CLOUDY_D;
    }

    /**
     * A circle whose centre moves back and forth between (cx, cy) and (cx + dx, cy + dy),
     * percentSpeed of the way each frame.
     */
    public static class CircleHolder {
        private final float cx, cy, dx, dy, radius, percentSpeed;
        private final int color;
        private float percent;
        private boolean forward = true;

        public CircleHolder(float cx, float cy, float dx, float dy, float radius, float percentSpeed, int color) {
            this.cx = cx;
            this.cy = cy;
            this.dx = dx;
            this.dy = dy;
            this.radius = radius;
            this.percentSpeed = percentSpeed;
            this.color = color;
        }

        public void updateAndDraw(Canvas canvas, Paint paint, float alpha) {
            percent += forward ? percentSpeed : -percentSpeed;
            // On reaching either end the value is clamped and the direction flips. For example, a
            // speed of 0.002 makes one crossing take 500 frames.
            if (percent >= 1f || percent <= 0f) {
                percent = Math.max(0f, Math.min(1f, percent));
                forward = !forward;
            }
            paint.setColor(color);
            // Takes the alpha byte from the colour and scales it; for example, 0x55 (85) at alpha
            // 0.5 gives 43.
            paint.setAlpha(Math.round((color >>> 24) * alpha));
            canvas.drawCircle(cx + dx * percent, cy + dy * percent, radius, paint);
        }
    }
}
