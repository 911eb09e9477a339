package com.exception.android.meichexia.domain;

/**
 * The logged-in worker: the user detail plus the session token, the password and the work status
 * (a WorkStatus name).
 */
public class PrivacyUser extends UserDetail {
    /** Session token, also the key the saved login is looked up by */
    private String token;
    private String password;
    /** A WorkStatus name */
    private String workStatus;

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWorkStatus() {
        return workStatus;
    }
}
