package com.exception.android.meichexia.domain;

import com.exception.android.dmcore.domain.Entity;

/**
 * A push message sent to the worker.
 */
public class PushMessage extends Entity {
    private String title;
    private String content;
    /** Creation time in ms */
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
