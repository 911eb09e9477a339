/*
 * Event reporting an automatic login, handing the logged-in PrivacyUser to the Event base as its
 * data.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.PrivacyUser;

/**
 * 自动登录事件
 */
public class AutoLoginEvent extends Event<PrivacyUser> {

    public AutoLoginEvent(PrivacyUser user) {
        super(user);
    }
}
