/*
 * Login result event that hands the PrivacyUser or error message to the Event base together with
 * the result code.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.PrivacyUser;

/**
 * 用户登录事件
 */
public class UserLoginEvent extends Event<PrivacyUser> {

    public UserLoginEvent(PrivacyUser user, int resultCode) {
        super(user, resultCode);
    }

    public UserLoginEvent(String errorMsg, int resultCode) {
        super(errorMsg, resultCode);
    }
}
