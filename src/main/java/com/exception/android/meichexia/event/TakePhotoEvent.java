/*
 * Event carrying the position a photo is taken for, fixed at construction and read through
 * getPosition.
 */
package com.exception.android.meichexia.event;

/**
 * 拍照事件
 */
public class TakePhotoEvent {
    private int position;

    public TakePhotoEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
