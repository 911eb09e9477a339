package com.exception.android.dmcore.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.exception.android.dmcore.context.DMApplication;

/**
 * Reads and writes values in the application's private SharedPreferences, one store per name.
 */
public final class SharedHelper {

    private SharedHelper() {
    }

    private static SharedPreferences get(String storeName) {
        return DMApplication.getContext().getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key of the store.
     */
    public static void clear(String storeName) {
        get(storeName).edit().clear().commit();
    }

    /**
     * Returns defaultValue, null included, when the key is not stored.
     */
    public static String getString(String storeName, String key, String defaultValue) {
        return get(storeName).getString(key, defaultValue);
    }

    public static void putString(String storeName, String key, String value) {
        get(storeName).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String storeName, String key, boolean defaultValue) {
        return get(storeName).getBoolean(key, defaultValue);
    }

    public static void putBoolean(String storeName, String key, boolean value) {
        get(storeName).edit().putBoolean(key, value).commit();
    }

    public static long getLong(String storeName, String key, long defaultValue) {
        return get(storeName).getLong(key, defaultValue);
    }

    public static void putLong(String storeName, String key, long value) {
        get(storeName).edit().putLong(key, value).commit();
    }

    /**
     * Doubles are kept as the long holding their bits, so no precision is lost.
     */
    public static double getDouble(String storeName, String key, double defaultValue) {
        SharedPreferences preferences = get(storeName);
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return Double.longBitsToDouble(preferences.getLong(key, 0L));
    }

    public static void putDouble(String storeName, String key, double value) {
        get(storeName).edit().putLong(key, Double.doubleToRawLongBits(value)).commit();
    }

}
