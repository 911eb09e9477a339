package com.exception.android.meichexia.domain;

/**
 * What a captcha is sent for. The value is the type segment of Server.URL_SEND_CAPTCHA.
 */
public enum CaptchaType {
    REGISTER("register"),
    FORGOT("forgot");

    private String value;

    private CaptchaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
