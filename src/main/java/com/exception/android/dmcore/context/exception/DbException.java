package com.exception.android.dmcore.context.exception;

/**
 * Unchecked wrapper for a database failure, so callers need not declare it.
 */
public class DbException extends RuntimeException {

    public DbException(Throwable cause) {
        super(cause);
    }

}
