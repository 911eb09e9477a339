// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.util;

import java.io.Closeable;

/**
 * Stand-in for xUtils' IOUtils: only closeQuietly, which the app calls.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes the stream, ignoring null and any error.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
            }
        }
    }
}
