/*
 * Stand-in for LitePal's application class (LitePal is served by no registry here): the
 * manifest names it, and it hands its Context to the small LitePal replacement in this folder.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    public static Context getContext() {
        // Null before onCreate here, where LitePal throws instead.
        return sContext;
    }
}
