/*
 * Gives static access to the application's Resources for code that holds no Context: each call
 * fetches Resources through DMApplication's static context and passes the id straight on.
 */
package com.exception.android.dmcore.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.exception.android.dmcore.context.DMApplication;

/**
 * Reads the application's resources without a Context at hand.
 */
public final class ResourcesHelper {

    private ResourcesHelper() {
    }

    /**
     * This works only after DMApplication.onCreate has stored the instance; before that,
     * getContext() gives null and this line throws NullPointerException.
     */
    private static Resources resources() {
        return DMApplication.getContext().getResources();
    }

    public static String getString(int resId) {
        return resources().getString(resId);
    }

    /**
     * The string formatted with the arguments, as String.format does.
     */
    public static String getString(int resId, Object... formatArgs) {
        return resources().getString(resId, formatArgs);
    }

    public static String[] getStringArray(int resId) {
        return resources().getStringArray(resId);
    }

    public static int getInteger(int resId) {
        return resources().getInteger(resId);
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(int resId) {
        return resources().getDrawable(resId);
    }

    @SuppressWarnings("deprecation")
    public static int getColor(int resId) {
        return resources().getColor(resId);
    }

    /**
     * The dimension is converted to pixels for the screen and rounded to a whole size.
     */
    public static int getDimensionPixelSize(int resId) {
        return resources().getDimensionPixelSize(resId);
    }

}
