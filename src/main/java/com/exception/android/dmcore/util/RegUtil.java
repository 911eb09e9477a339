package com.exception.android.dmcore.util;

import java.util.regex.Pattern;

/**
 * Regular expression helpers.
 */
public final class RegUtil {

    private RegUtil() {
    }

    /**
     * True when the whole input matches the regex.
     */
    public static boolean matcher(String input, String regex) {
        return Pattern.compile(regex).matcher(input).matches();
    }

}
