/*
 * Reuses the cloudy animation with darker, more opaque cloud colours and its own sky gradients;
 * only the two colour hooks differ.
 */
package com.callano.weather_v6.dynamicweather;

import android.content.Context;

/**
 * 阴: grey clouds under a grey sky.
 */
public class OvercastDrawer extends CloudyDrawer {

    public OvercastDrawer(Context context, boolean isNight) {
        super(context, isNight);
    }

    @Override
    protected int getCloudColor() {
        return isNight ? 0x66505860 : 0x88707A84;
    }

    @Override
    protected int[] getSkyBackgroundGradient() {
        return isNight ? SkyBackground.OVERCAST_N : SkyBackground.OVERCAST_D;
    }
}
