/*
 * Compares and parses enum constants by their exact name, and falls back to a default value
 * instead of throwing.
 */
package com.exception.android.dmcore.util;

import com.lidroid.xutils.util.LogUtils;

public final class EnumUtil {

    public static <T extends Enum<T>> boolean same(T value1, String value2) {
        if (value1 != null && null != value2) {
            return value1.name().equals(value2);
        }
        return false;
    }

    public static <T extends Enum<T>> T covert(Class<T> tClass, String target) {
        T defaultValue = null;
        if (null != tClass && tClass.isEnum()) {
            T[] values = tClass.getEnumConstants();
            // The first declared constant becomes the default, so a target that matches nothing
            // yields it. Null is returned only for a null, non-enum or empty class.
            if (values.length != 0) {
                defaultValue = covert(tClass, target, values[0]);
            }
        }
        return defaultValue;
    }

    public static <T extends Enum<T>> T covert(Class<T> tClass, String target, T defaultValue) {
        if (null != tClass && tClass.isEnum() && null != target && null != defaultValue) {
            try {
                // valueOf is case-sensitive, so a name in the wrong case is logged and the default
                // is kept.
                defaultValue = Enum.valueOf(tClass, target);
            } catch (Throwable e) {
                LogUtils.wtf(String.format("cover value:'%s' to %s failure. use default value:'%s'", target, tClass.getName(), defaultValue), e);
            }
        }
        return defaultValue;
    }
}
