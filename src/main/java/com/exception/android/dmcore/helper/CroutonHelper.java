package com.exception.android.dmcore.helper;

import android.app.Activity;

import com.exception.android.dmcore.context.DMApplication;
import com.lidroid.xutils.util.LogUtils;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * 吐槽面板类
 */

public final class CroutonHelper {

    /**
     * 显示错误。
     *
     * @param resId 资源ID。
     */
    public static void warn(int resId) {
        // warn uses the ALERT style and info uses CONFIRM. Both go to the overloads below.
        show(resId, Style.ALERT);
    }

    /**
     * 显示错误。
     *
     * @param message 消息。
     */
    public static void warn(String message) {
        show(message, Style.ALERT);
    }

    /**
     * 显示错误。
     *
     * @param activity 当前Activity。
     * @param resId    资源ID。
     */
    public static void warn(Activity activity, int resId) {
        show(activity, resId, Style.ALERT);
    }

    /**
     * 显示错误。
     *
     * @param activity 当前Activity。
     * @param message  消息。
     */
    public static void warn(Activity activity, String message) {
        show(activity, message, Style.ALERT);
    }

    /**
     * 显示信息。
     *
     * @param resId 资源ID。
     */
    public static void info(int resId) {
        show(resId, Style.CONFIRM);
    }

    /**
     * 显示信息。
     *
     * @param message 消息。
     */
    public static void info(String message) {
        show(message, Style.CONFIRM);
    }

    /**
     * 显示信息。
     *
     * @param activity 当前Activity。
     * @param resId    资源ID。
     */
    public static void info(Activity activity, int resId) {
        show(activity, resId, Style.CONFIRM);
    }

    /**
     * 显示信息。
     *
     * @param activity 当前Activity。
     * @param message  消息。
     */
    public static void info(Activity activity, String message) {
        show(activity, message, Style.CONFIRM);
    }

    /**
     * 显示Crouton
     *
     * @param resId 资源ID。
     * @param style 样式。
     */
    public static void show(int resId, Style style) {
        // Targets whatever DMApplication reports as the active activity at call time.
        show(DMApplication.getActiveActivity(), resId, style);
    }

    /**
     * 显示Crouton。
     *
     * @param message 消息。
     * @param style   样式。
     */
    public static void show(String message, Style style) {
        show(DMApplication.getActiveActivity(), message, style);
    }

    /**
     * 显示Crouton
     *
     * @param activity 当前Activity。
     * @param resId    资源ID。
     * @param style    样式。
     */
    public static void show(Activity activity, int resId, Style style) {
        // activity.getString runs before the try in the overload it calls, so a null activity
        // throws here rather than being logged.
        show(activity, activity.getString(resId), style);
    }

    /**
     * 显示Crouton。
     *
     * @param activity 当前Activity。
     * @param message  消息。
     * @param style    样式。
     */
    public static void show(Activity activity, String message, Style style) {
        try {
            // Cancels every queued or showing crouton first, so only the newest message appears
            // and pending ones are dropped.
            Crouton.cancelAllCroutons();

            // Skips activities that are finishing, so nothing is attached to a window that is
            // going away.
            if (!activity.isFinishing()) {
                Crouton.makeText(activity, message, style)
                        .show();
            }
        } catch (Throwable t) {
            // Any Throwable, including a null activity inside the try, is only logged and never
            // reaches the caller.
            LogUtils.wtf("crouton info failure.", t);
        }
    }

    /**
     * 显示Crouton
     *
     * @param activity  当前Activity。
     * @param resId     资源ID。
     * @param style     样式。
     * @param viewGroup 显示容器。
     */
    public static void show(Activity activity, int resId, Style style, int viewGroup) {
        // viewGroup is the id of the container view in the activity's layout that the crouton is
        // shown in.
        show(activity, activity.getString(resId), style, viewGroup);
    }

    /**
     * 显示Crouton。
     *
     * @param activity  当前Activity。
     * @param message   消息。
     * @param style     样式。
     * @param viewGroup 显示容器。
     */
    public static void show(Activity activity, String message, Style style, int viewGroup) {
        try {
            Crouton.cancelAllCroutons();

            if (!activity.isFinishing()) {
                // Same cancel-then-show order as above, but inside the given container.
                Crouton.makeText(activity, message, style, viewGroup)
                        .show();
            }
        } catch (Throwable t) {
            LogUtils.wtf("crouton info failure.", t);
        }
    }
}
