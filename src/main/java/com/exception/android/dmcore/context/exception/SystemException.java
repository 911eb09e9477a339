package com.exception.android.dmcore.context.exception;

/**
 * Unchecked failure whose message is meant to be shown to the user.
 */
public class SystemException extends RuntimeException {

    public SystemException(String message) {
        super(message);
    }

}
