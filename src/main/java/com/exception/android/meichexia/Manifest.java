/*
 * Defines the app's push-message permission name as a string constant.
 */
package com.exception.android.meichexia;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.exception.android.meichexia.permission.JPUSH_MESSAGE";
    }
}
