/*
 * Shared map constants: a 30000 ms location interval, a spacing of 10 between location points,
 * zoom levels 14 and 16, and a CameraPosition bearing of 30 with a tilt of 0.
 */
package com.exception.android.dmcore.loc;

/**
 * 地图相关常量.
 */
public class MapConst {

    /**
     * 定位间隔时间（毫秒）.
     */
    public static final long INTERVAL_TIME = 30000;

    /**
     * Same 30000 value as INTERVAL_TIME.
     */
    public static final long TIME_OUT = 30000;

    /**
     * 两个定位点的间距.
     */
    public static final float INTERVAL_DISTANCE = 10;

    /**
     * 缩放比例.
     */
    public static final float ZOOM_14 = 14;

    /**
     * 缩放比例.
     */
    public static final float ZOOM_16 = 16;

    /**
     * {@linkplain com.google.android.gms.maps.model.CameraPosition}中的位置角度.
     */
    public static final float BEARING = 30;

    /**
     * {@linkplain com.google.android.gms.maps.model.CameraPosition}中的倾斜角度.
     */
    public static final float TILT = 0;

    public static final String MAP_LOCATION_DESC = "desc";

}
