package com.exception.android.dmcore.util;

/**
 * String helpers that accept null.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * True for null or a string of only whitespace.
     */
    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * The string without leading and trailing whitespace; null stays null.
     */
    public static String trim(String str) {
        return str == null ? null : str.trim();
    }

    /**
     * String.valueOf of the object; null gives "".
     */
    public static String toString(Object object) {
        return object == null ? "" : String.valueOf(object);
    }

    /**
     * Joins the strings with the separator, e.g. {"a", "b"} and "$" give "a$b". Null or no strings
     * give "".
     */
    public static String merge(String[] array, String separator) {
        StringBuilder builder = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                if (i > 0) {
                    builder.append(separator);
                }
                builder.append(array[i]);
            }
        }
        return builder.toString();
    }

}
