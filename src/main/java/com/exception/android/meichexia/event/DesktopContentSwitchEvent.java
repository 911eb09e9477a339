/*
 * Event type holding a single private boolean show flag.
 */
package com.exception.android.meichexia.event;

/**
 * 电脑版内容区显示事件
 */
public class DesktopContentSwitchEvent {
    private boolean isShow;
}
