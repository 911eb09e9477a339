/*
 * Password reset result event that hands the PrivacyUser or error message to the Event base
 * together with the result code. The code is kept by the base rather than in a field here.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.PrivacyUser;

/**
 * 重置密码事件
 */
public class ResetPasswordEvent extends Event<PrivacyUser> {
    public ResetPasswordEvent(PrivacyUser data, int resultCode) {
        super(data, resultCode);
    }

    public ResetPasswordEvent(String errorMsg, int resultCode) {
        super(errorMsg, resultCode);
    }
}
