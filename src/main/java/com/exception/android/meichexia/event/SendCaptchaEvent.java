/*
 * Plain captcha sending result holding a success flag and a result code. Both are set together at
 * construction and are read-only afterwards.
 */
package com.exception.android.meichexia.event;

/**
 * 发送验证码事件
 */
public class SendCaptchaEvent {

    private boolean isSuccess;
    private int resultCode;

    public SendCaptchaEvent(boolean isSuccess, int resultCode) {
        this.isSuccess = isSuccess;
        this.resultCode = resultCode;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public int getResultCode() {
        return resultCode;
    }
}
