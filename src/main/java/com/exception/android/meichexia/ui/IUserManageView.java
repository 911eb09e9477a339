/*
 * Callbacks a user-management screen provides: a liveness check, request start and result, info
 * and error text, and captcha request progress.
 */
package com.exception.android.meichexia.ui;

/**
 * User manager page view
 */
public interface IUserManageView<T> {

    boolean isExist();

    void onRequestSuccess(T t);

    void onRequestStart();

    void setInfo(String info);

    void setError(String error);

    void onSendCaptchaRequestStart();

    void onSendCaptchaRequestFinished();


}
