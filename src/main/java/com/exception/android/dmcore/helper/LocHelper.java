/*
 * Runs Baidu location requests, stores each fix's address fields and coordinates in shared
 * preferences, and answers location, distance and coordinate-conversion queries from those stored
 * values. The eager INSTANCE takes the application context and sets up a converter from common
 * coordinates when the class loads. One static callback serves every request: on success it saves
 * the fix, posts a sticky LocChangedEvent, then clears the loading flag; on failure it only posts
 * and clears. Readers never query the locator directly, so they see the last saved fix, or
 * defaults when none exists.
 */
package com.exception.android.dmcore.helper;

import android.content.Context;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.context.config.DMShared;
import com.exception.android.dmcore.context.event.LocChangedEvent;
import com.exception.android.dmcore.domain.LocEntity;
import com.exception.android.dmcore.loc.BaiDuLocation;
import com.exception.android.dmcore.loc.IDMLocationCallback;
import com.exception.android.dmcore.util.CalendarUtil;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 地理位置助手类。
 */
public final class LocHelper {

    /**
     * Context。
     */
    private static Context context;

    /**
     * 坐标转换器。
     */
    private static CoordinateConverter converter;

    /**
     * 当前 GPS 信息。
     */
    private static LocEntity loc;

    /**
     * 地理位置助手实例。
     */
    private final static LocHelper INSTANCE = new LocHelper();

    /**
     * 是否正在定位。
     */
    private static AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 地图定位回调。
     */
    private static IDMLocationCallback locationCallback = new DMMapLocationCallback();

    /**
     * 构造方法。
     */
    private LocHelper() {
        context = DMApplication.getContext();

        converter = new CoordinateConverter();
        // The source type is set once here, and every later conversion reuses it.
        converter.from(CoordinateConverter.CoordType.COMMON);
    }

    /**
     * 定位。
     */
    public static void loc() {

        // Only one continuous request runs at a time: the flag flips from false to true here and
        // returns to false in the callback, so calls in between do nothing.
        if (loading.compareAndSet(false, true)) {
            startBaiDuLocation(true);
        }
    }

    /**
     * 单次定位。
     */
    public static void locOnce() {

        // Neither checks nor sets the loading flag, so it can start while a continuous request
        // runs; its result goes through the same callback.
        startBaiDuLocation(false);
    }

    /**
     * 启动百度定位。
     *
     * @param isContinue 是否连续定位。
     */
    private static void startBaiDuLocation(boolean isContinue) {
        new BaiDuLocation(context).location(locationCallback, isContinue);
    }

    /**
     * 处理正常回调。
     *
     * @param location 定位信息。
     */
    private static <T> void onLocSuccess(T location) {

        // The cast means only a BDLocation may arrive here; any other type throws
        // ClassCastException.
        saveLocation((BDLocation) location);
    }

    /**
     * 保存数据。
     *
     * @param location 定位信息。
     */
    private static void saveLocation(BDLocation location) {

        // 省
        SharedHelper.putString(DMShared.Loc.NAME, DMShared.Loc.PROVINCE_NAME, location.getProvince());
        // 地址
        SharedHelper.putString(DMShared.Loc.NAME, DMShared.Loc.ADDRESS, location.getAddrStr());
        // 市代码
        SharedHelper.putString(DMShared.Loc.NAME, DMShared.Loc.CITY_CODE, location.getCityCode());
        // 城市
        SharedHelper.putString(DMShared.Loc.NAME, DMShared.Loc.CITY, location.getCity());
        // 区县
        SharedHelper.putString(DMShared.Loc.NAME, DMShared.Loc.DISTRICT, location.getDistrict());

        // 经度
        SharedHelper.putDouble(DMShared.Loc.NAME, DMShared.Loc.LONGITUDE, location.getLongitude());
        // 纬度
        SharedHelper.putDouble(DMShared.Loc.NAME, DMShared.Loc.LATITUDE, location.getLatitude());

        // 定位时间
        SharedHelper.putLong(DMShared.Loc.NAME, DMShared.Loc.TIME, CalendarUtil.millis());
    }

    /**
     * 获取省名称。
     *
     * @return 省名称。
     */
    public static String getProvinceName() {
        // Returns an empty string until a fix has been saved.
        return SharedHelper.getString(DMShared.Loc.NAME, DMShared.Loc.PROVINCE_NAME, "");
    }

    /**
     * 获取地址编码。
     *
     * @return 地址编码。
     */
    public static String getAddressCode() {
        return SharedHelper.getString(DMShared.Loc.NAME, DMShared.Loc.ADDRESS_CODE, "");
    }

    /**
     * 获取详细地址。
     *
     * @return 详细地址。
     */
    public static String getAddress() {
        return SharedHelper.getString(DMShared.Loc.NAME, DMShared.Loc.ADDRESS, "");
    }

    /**
     * 获取城市代码。
     *
     * @return 城市代码。
     */
    public static String getCityCode() {
        return SharedHelper.getString(DMShared.Loc.NAME, DMShared.Loc.CITY_CODE, "");
    }

    /**
     * 获取城市。
     *
     * @return 城市。
     */
    public static String getCity() {
        return SharedHelper.getString(DMShared.Loc.NAME, DMShared.Loc.CITY, "");
    }

    /**
     * 获取位置。
     *
     * @return 位置。
     */
    public static LocEntity getLoc() {

        // One LocEntity is created lazily and reused, so every caller holds the same object, which
        // each call overwrites with the stored coordinates.
        if (loc == null) {
            loc = new LocEntity(0, 0);
        }

        // 纬度
        double latitude = SharedHelper.getDouble(DMShared.Loc.NAME, DMShared.Loc.LATITUDE, 0);
        // 经度
        double longitude = SharedHelper.getDouble(DMShared.Loc.NAME, DMShared.Loc.LONGITUDE, 0);

        // 纬度
        loc.setLatitude(latitude);
        // 经度
        loc.setLongitude(longitude);

        return loc;
    }

    /**
     * 显示当前位置与指定对象之间的距离。
     *
     * @param t 带有经纬度的对象。
     * @return 距离文本。
     */
    public static <T extends LocEntity> String show(T t) {
        // A null target, or one whose isLoc() is false, shows the unknown text instead of a
        // distance.
        return t != null && t.isLoc()
                ? show(t.getLatitude(), t.getLongitude())
                : ResourcesHelper.getString(R.string.ui_un_know);
    }

    /**
     * 显示当前位置与指定经纬度之间的距离。
     *
     * @param latitude  纬度。
     * @param longitude 经度。
     * @return 距离文本，单位：公里。
     */
    public static String show(double latitude, double longitude) {
        int distance;

        distance = distance(latitude, longitude);

        // Converts meters to kilometers with two decimals, cut down rather than rounded: 12345 m
        // becomes 1234 after integer division by 10, then 12.34 km.
        return distance == LocEntity.UN_KNOW_DISTANCE
                ? ResourcesHelper.getString(R.string.ui_un_know)
                : ResourcesHelper.getString(R.string.ui_distance, ((float) (distance / 10)) / 100);
    }

    /**
     * 根据经纬度计算当前位置和指定位置之间的距离。
     *
     * @param latitude  纬度。
     * @param longitude 经度。
     * @return 距离，单位：米；当前位置无效时为 -1。
     */
    public static <T extends LocEntity> int distance(double latitude, double longitude) {

        // 当前位置
        LocEntity current = getLoc();

        if (current.valid()) {
            float[] distance = new float[1];

            // Target coordinates go first and current ones second; element 0 of the result array
            // receives the distance in meters.
            Location.distanceBetween(latitude, longitude, current.getLatitude(), current.getLongitude(), distance);

            // Fractions of a meter are dropped.
            return new Float(distance[0]).intValue();
        } else {
            // Returned when the stored current position fails valid().
            return LocEntity.UN_KNOW_DISTANCE;
        }
    }

    /**
     * 根据经纬度计算当前位置和指定位置之间的距离。
     *
     * @param t 带有经纬度的对象。
     * @return 距离，单位：米；无法计算时为 -1。
     */
    public static <T extends LocEntity> int distance(T t) {

        // A null target gives the unknown-distance value without reading stored coordinates.
        return t == null
                ? LocEntity.UN_KNOW_DISTANCE
                : distance(t.getLatitude(), t.getLongitude());
    }

    /**
     * 发送事件。
     */
    private static void postEvent() {

        // Any nonzero saved time counts as located, so after a failed request the event still
        // reports an earlier saved fix.
        boolean isLoc = SharedHelper.getLong(DMShared.Loc.NAME, DMShared.Loc.TIME, 0) != 0;

        // Sticky, so subscribers that register later still receive the latest state.
        EventBus.getDefault().postSticky(new LocChangedEvent(isLoc));
    }

    /**
     * 普通坐标转换为百度坐标。
     *
     * @param latitude  纬度。
     * @param longitude 经度。
     * @return 百度坐标。
     */
    public static LatLng convertLatLon(double latitude, double longitude) {
        return convertLatLon(new LatLng(latitude, longitude));
    }

    /**
     * 普通坐标转换为百度坐标。
     *
     * @param latLng 源坐标。
     * @return 百度坐标。
     */
    public static LatLng convertLatLon(LatLng latLng) {
        converter.coord(latLng);

        // Conversion runs on the single shared converter: coord sets the input, then convert
        // returns the Baidu coordinate.
        return converter.convert();
    }

    /*******************************************************************************************
     * 地图内部类
     ******************************************************************************************/

    /**
     * 地图定位回调。
     */
    private static class DMMapLocationCallback implements IDMLocationCallback {

        @Override
        public void onSuccess(Object location) {
            onLocSuccess(location);
            // Posted after saving, so subscribers that read the stored values see the new fix.
            postEvent();
            // Cleared last, which lets the next loc() call start a new request.
            loading.getAndSet(false);
        }

        @Override
        public void onFailure(Exception e) {
            // Stored values stay as they were; only the event and the flag reset happen.
            postEvent();
            loading.getAndSet(false);
        }
    }
}
