/*
 * Event carrying the selected desktop menu position, fixed at construction and read through
 * getPosition.
 */
package com.exception.android.meichexia.event;

/**
 * 电脑版主页菜单选中事件
 */
public class DesktopMenuSelectEvent {
    private int position;

    public DesktopMenuSelectEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
