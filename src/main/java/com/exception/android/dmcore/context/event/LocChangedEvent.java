/*
 * Immutable event that records, at construction, whether a location update succeeded.
 */
package com.exception.android.dmcore.context.event;

public class LocChangedEvent {

    private final boolean success;

    public LocChangedEvent(boolean success) {
        this.success = success;
    }

    /**
     * true 成功 false 失败
     */
    public boolean isSuccess() {
        return success;
    }
}
