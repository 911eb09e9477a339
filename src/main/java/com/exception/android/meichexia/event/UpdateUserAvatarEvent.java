/*
 * Event carrying the PrivacyUser whose avatar was updated, set at construction and read through
 * getUser.
 */
package com.exception.android.meichexia.event;

import com.exception.android.meichexia.domain.PrivacyUser;

/**
 * 更新用户头像事件
 */
public class UpdateUserAvatarEvent {
    private PrivacyUser user;

    public UpdateUserAvatarEvent(PrivacyUser user) {
        this.user = user;
    }

    public PrivacyUser getUser() {
        return user;
    }
}
