package com.exception.android.dmcore.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * The Class ServiceUtil.
 */
public abstract class ServiceUtil {
    /**
     * Checks if is service running.
     *
     * @param context the context
     * @param cls     the cls
     * @return true, if is service running
     */
    public static boolean isServiceRunning(Context context, Class<?> cls) {
        boolean isRunning = false;
        if (null != cls) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(30);
            for (ActivityManager.RunningServiceInfo running : serviceList) {
                if (running.service.getClassName().equals(cls.getName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }


}
