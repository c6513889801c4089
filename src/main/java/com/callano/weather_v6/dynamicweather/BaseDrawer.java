/*
 * Base of the animated weather backgrounds. Each frame, draw fills the view with a vertical sky
 * gradient at the given alpha and then lets the subclass paint its moving layer. setSize must run
 * before drawing so that width, height and the gradient shader exist. The static factory maps a
 * Type to a configured subclass.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * A weather background: a sky gradient with a moving weather layer drawn on top.
 */
public abstract class BaseDrawer {

    public enum Type {
        DEFAULT, CLEAR_D, CLEAR_N, CLOUDY_D, CLOUDY_N, OVERCAST_D, OVERCAST_N, RAIN_D, SNOW_D, WIND_D, HAZE_D, UNKNOWN_D
    }

    protected Context context;
    /**
     * Fixed at construction; subclasses read it to pick day or night colours.
     */
    protected final boolean isNight;
    protected int width;
    protected int height;
    /**
     * Holds the gradient shader, which is rebuilt only when the size changes.
     */
    private final Paint skyPaint = new Paint();

    public BaseDrawer(Context context, boolean isNight) {
        this.context = context;
        this.isNight = isNight;
    }

    protected void setSize(int w, int h) {
        // A repeat call with the same size keeps the old shader. On the first call width and
        // height are 0, so any non-zero size builds the shader.
        if (w != width || h != height) {
            // The gradient runs from y 0 to the view height, so the first colour sits at the top.
            // CLAMP holds the end colours beyond that range.
            skyPaint.setShader(new LinearGradient(0, 0, 0, h, getSkyBackgroundGradient(), null, Shader.TileMode.CLAMP));
        }
        width = w;
        height = h;
    }

    /** Draws the sky and the weather at this alpha; returns whether more frames are wanted. */
    public boolean draw(Canvas canvas, float alpha) {
        // alpha is a fraction from 0 to 1; for example, 0.5 gives 128, which is 127.5 rounded.
        skyPaint.setAlpha(Math.round(alpha * 255));
        canvas.drawRect(0, 0, width, height, skyPaint);
        return drawWeather(canvas, alpha);
    }

    /** Sky colours, top to bottom. */
    protected abstract int[] getSkyBackgroundGradient();

    public abstract boolean drawWeather(Canvas canvas, float alpha);

    /**
     * Rain, snow and wind have only day variants, and HAZE_D gives a day FogDrawer. Every other
     * value, including DEFAULT and UNKNOWN_D, gets a DefaultDrawer.
     */
    public static BaseDrawer makeDrawerByType(Context context, Type type) {
        switch (type) {
            case CLEAR_D:
                return new ClearDrawer(context, false);
            case CLEAR_N:
                return new ClearDrawer(context, true);
            case CLOUDY_D:
                return new CloudyDrawer(context, false);
            case CLOUDY_N:
                return new CloudyDrawer(context, true);
            case OVERCAST_D:
                return new OvercastDrawer(context, false);
            case OVERCAST_N:
                return new OvercastDrawer(context, true);
            case RAIN_D:
                // The particle arguments are: sky, ARGB colour, count, per-frame x and y steps as
                // fractions of the view, streak length factor, and dot radius (0 means streaks).
                return new ParticleDrawer(context, SkyBackground.RAIN_D, 0x99DDEEFF, 80, 0.002f, 0.03f, 3f, 0);
            case SNOW_D:
                return new ParticleDrawer(context, SkyBackground.SNOW_D, 0xEEFFFFFF, 60, 0.001f, 0.004f, 0, 0.01f);
            case WIND_D:
                return new ParticleDrawer(context, SkyBackground.WIND_D, 0x88FFFFFF, 25, 0.03f, 0.001f, 4f, 0);
            case HAZE_D:
                return new FogDrawer(context, false);
            case DEFAULT:
            case UNKNOWN_D:
            default:
                return new DefaultDrawer(context);
        }
    }
}
