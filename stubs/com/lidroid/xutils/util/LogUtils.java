// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.util;

import android.util.Log;

/**
 * Stand-in for xUtils' LogUtils: forwards to android.util.Log under one tag and never throws.
 */
public final class LogUtils {
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void d(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static void d(String msg, Throwable tr) {
        log(Log.DEBUG, msg, tr);
    }

    public static void i(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void i(String msg, Throwable tr) {
        log(Log.INFO, msg, tr);
    }

    public static void w(String msg) {
        log(Log.WARN, msg, null);
    }

    public static void w(String msg, Throwable tr) {
        log(Log.WARN, msg, tr);
    }

    public static void w(Throwable tr) {
        log(Log.WARN, null, tr);
    }

    public static void e(String msg) {
        log(Log.ERROR, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    public static void wtf(String msg) {
        log(Log.ASSERT, msg, null);
    }

    public static void wtf(String msg, Throwable tr) {
        log(Log.ASSERT, msg, tr);
    }

    private static void log(int priority, String msg, Throwable tr) {
        try {
            String text = msg == null ? "" : msg;
            if (tr != null) {
                text = text + (msg == null ? "" : "\n") + Log.getStackTraceString(tr);
            }
            Log.println(priority, TAG, text);
        } catch (Throwable ignore) {
            // Logging must never break the caller.
        }
    }
}
