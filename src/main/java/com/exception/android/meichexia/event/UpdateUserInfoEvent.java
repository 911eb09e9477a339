/*
 * Event carrying the PrivacyUser whose information was updated, set at construction and read
 * through getUser.
 */
package com.exception.android.meichexia.event;

import com.exception.android.meichexia.domain.PrivacyUser;

/**
 * 更新用户信息事件
 */
public class UpdateUserInfoEvent {
    private PrivacyUser user;

    public UpdateUserInfoEvent(PrivacyUser user) {
        this.user = user;
    }

    public PrivacyUser getUser() {
        return user;
    }
}
