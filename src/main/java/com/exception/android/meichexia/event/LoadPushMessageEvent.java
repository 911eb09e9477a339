/*
 * Result event for loading push messages: success hands the PushMessage list to the Event base,
 * failure an error message.
 */
package com.exception.android.meichexia.event;

import com.exception.android.dmcore.domain.Event;
import com.exception.android.meichexia.domain.PushMessage;

import java.util.List;

/**
 * 加载推送消息列表
 */
public class LoadPushMessageEvent extends Event<List<PushMessage>> {
    public LoadPushMessageEvent(List<PushMessage> pushMessages) {
        super(pushMessages);
    }

    public LoadPushMessageEvent(String errorMsg) {
        super(errorMsg);
    }
}
