/*
 * Two-stop ARGB sky gradients, one array per weather and per day or night, listed top colour
 * first. BaseDrawer.setSize passes them to a LinearGradient that spans the view height.
 */
package com.callano.weather_v6.dynamicweather;

/**
 * Sky gradients, top to bottom.
 */
public class SkyBackground {
    public static final int[] BLACK = {0xFF000000, 0xFF000000};
    public static final int[] CLEAR_D = {0xFF3D99C2, 0xFF4883AE};
    public static final int[] CLEAR_N = {0xFF0D1229, 0xFF2C3A5C};
    public static final int[] CLOUDY_D = {0xFF4F80A0, 0xFF4D748E};
    public static final int[] CLOUDY_N = {0xFF2C3A4C, 0xFF1E2A38};
    public static final int[] OVERCAST_D = {0xFF8A9AA6, 0xFF6E7C88};
    public static final int[] OVERCAST_N = {0xFF3A3F46, 0xFF25292E};
    public static final int[] RAIN_D = {0xFF4E6278, 0xFF3A4A5C};
    public static final int[] SNOW_D = {0xFF9DB3C9, 0xFFB9CAD8};
    public static final int[] WIND_D = {0xFFB3874F, 0xFF8C6A40};
    public static final int[] FOG_D = {0xFF688597, 0xFF99A4AD};
    public static final int[] FOG_N = {0xFF2F3C47, 0xFF24313B};
}
