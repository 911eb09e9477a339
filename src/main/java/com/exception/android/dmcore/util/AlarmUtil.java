/*
 * Starts and stops a repeating alarm that sends an Intent to a service. The stop methods find the
 * alarm by building an equal Intent and the same PendingIntent, so callers must pass the same
 * class and action to both.
 */
package com.exception.android.dmcore.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 定时启动服务
 *
 */
public final class AlarmUtil {

    public static void startPollingService(Context context, long millis,Class<?> clzz,String action) {
        Intent intent = new Intent(context, clzz);
        intent.setAction(action);
        startPollingService(context,intent,millis);
    }

    public static void startPollingService(Context context,Intent intent, long millis) {
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The first trigger is now, so the service starts at once and then again every millis.
        // ELAPSED_REALTIME does not wake a sleeping device.
        long triggerAtTime = SystemClock.elapsedRealtime();
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, millis, pendingIntent);
    }

    public static void stopPollingService(Context context , Class<?> clzz,String action) {
        Intent intent = new Intent(context, clzz);
        intent.setAction(action);
        stopPollingService(context,intent);
    }

    public static void stopPollingService(Context context,Intent intent) {
        AlarmManager manager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        manager.cancel(pendingIntent);
    }
}
