/*
 * Event carrying whether push messages are now received, fixed at construction and read through
 * isReceive.
 */
package com.exception.android.meichexia.event;

/**
 * 是否接受消息推送事件
 */
public class ReceivePushMessageStateChangeEvent {
    private boolean isReceive;//是否接收状态

    public ReceivePushMessageStateChangeEvent(boolean isReceive) {
        this.isReceive = isReceive;
    }

    public boolean isReceive() {
        return isReceive;
    }


}
