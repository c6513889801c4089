/*
 * Reports whether a service with the given component class name is among the first 100 entries
 * returned by ActivityManager.getRunningServices.
 */
package com.callano.weather_v6.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceCheck {
    /**
     * @param className 传入类名，不是路径
     */
    public static boolean isServiceRunning(Context context,String className){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServiceInfos = manager.getRunningServices(100);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServiceInfos){
            // The comparison is exact against the class name that ActivityManager reports for the
            // component.
            if (className.equals(runningServiceInfo.service.getClassName())){
                return true;
            }
        }
        return false;
    }

}
