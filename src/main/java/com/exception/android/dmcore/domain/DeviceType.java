/*
 * Device kinds, each with an integer code from -1 to 5 returned by getValue.
 */
package com.exception.android.dmcore.domain;

/**
 * description: 设备类型
 */
public enum DeviceType {

    ALL(-1),
    ANY(0),
    WEB(1),
    PC(2),
    ANDROID(3),
    IOS(4),
    WP(5);

    private int value;

    DeviceType(int value) {
        this.value = value;
    }

    public static DeviceType covert(String deviceType) {
        DeviceType type;
        // valueOf matches the exact, case-sensitive constant name, so "IOS" gives IOS, while
        // "ios", null or unknown text falls back to ANY.
        try {
            type = DeviceType.valueOf(deviceType);
        } catch (Exception e) {
            type = DeviceType.ANY;
        }
        return type;
    }

    public int getValue() {
        return value;
    }
}
