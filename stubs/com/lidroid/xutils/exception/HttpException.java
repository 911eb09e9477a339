// Stand-in for xUtils 2, which no registry serves: written from the app's calls (see README).
package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils' HttpException: a request that failed, by I/O error or by a status of 300
 * or more (then kept in {@link #getExceptionCode()}).
 */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    /**
     * The HTTP status, or 0 when the request failed before a status came back.
     */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
