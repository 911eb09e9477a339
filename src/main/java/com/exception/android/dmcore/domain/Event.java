/*
 * Result holder carrying a success flag, either a payload or a message, and an optional integer
 * result code.
 */
package com.exception.android.dmcore.domain;

/**
 * description: 事件
 */
public class Event<T> {

    /**
     * These fields are protected so that subclasses can set them directly; resultCode stays
     * private and is set only through constructors.
     */
    protected boolean isSuccess;
    protected String message;
    protected T data;
    private int resultCode;

    /**
     * The one- and two-argument constructors leave resultCode at 0; payload constructors mark
     * success and leave message null, while message constructors mark failure and leave data null.
     */
    public Event(T data) {
        this(true, data);
    }

    public Event(String message) {
        this(false, message);
    }

    public Event(boolean isSuccess, String message) {
        this.isSuccess = isSuccess;
        this.message = message;
    }

    public Event(boolean isSuccess, T data) {
        this.isSuccess = isSuccess;
        this.data = data;
    }

    public Event(T data,int resultCode) {
        this(true, data,resultCode);
    }

    public Event(String message, int resultCode) {
        this(false, message,resultCode);
    }

    public Event(boolean isSuccess, String message, int resultCode) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.resultCode = resultCode;
    }

    public Event(boolean isSuccess, T data, int resultCode) {
        this.isSuccess = isSuccess;
        this.data = data;
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        // resultCode is not included in this text.
        return " isSuccess:" + isSuccess + " data:" + data + " msg:" + message;
    }
}
