// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' DbException: a failed database operation of
 * {@link com.lidroid.xutils.DbUtils}.
 */
public class DbException extends Exception {

    public DbException(Throwable cause) {
        super(cause);
    }
}
