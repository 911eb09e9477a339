/*
 * Wraps the Baidu LocationClient behind IDMLocation. Each location call starts a fresh
 * high-accuracy client with this object as its listener, and every received fix or failure is
 * passed to the caller's IDMLocationCallback. In one-shot mode the client stops after its first
 * report; in timed mode it keeps reporting every scan span until stopLocation is called. onTimeOut
 * stops the client and reports the last fix held, if there is one.
 */
package com.exception.android.dmcore.loc;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.exception.android.dmcore.R;
import com.exception.android.dmcore.context.exception.SystemException;

/**
 * 百度地图应用类.
 */
public class BaiDuLocation implements IDMLocation, BDLocationListener {

    /**
     * 定位扫描间隔与超时时间（毫秒）.
     */
    private static final float MAP_TIME_SPAN = 30000;

    /**
     * Both values are cast to int when passed to the client, giving 30000 ms.
     */
    private static final float MAP_TIME_OUT = 30000;

    private Context context;

    public BaiDuLocation(Context context) {
        this.context = context;
    }

    /**
     * 百度地图.
     */
    private BDLocation mLocation;
    private LocationClient mLocClient;
    private IDMLocationCallback callback;

    /**
     * 是否是定时服务.
     */
    private boolean isTimed;

    @Override
    public void location(IDMLocationCallback callback, boolean isTimed) {
        // A null callback leaves any running client untouched and starts nothing.
        if (callback != null) {
            this.isTimed = isTimed;
            this.callback = callback;
            // 停止上一次的定位
            stopLocation();
            /**
             * 定位.
             */
            mLocClient = new LocationClient(context);
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setScanSpan((int) MAP_TIME_SPAN);
            option.setIsNeedAddress(true);
            /**
             * 需要设备方向信息.
             */
            option.setNeedDeviceDirect(true);
            option.setTimeOut((int) MAP_TIME_OUT);

            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    @Override
    public void stopLocation() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mLocClient = null;
    }

    @Override
    public void onSuccess() {
        // Uses the callback stored by the latest location call, so location must have run first.
        callback.onSuccess(mLocation);
    }

    @Override
    public void onFailure() {
        callback.onFailure(new SystemException(context.getResources().getString(R.string.message_location_failure)));
    }

    @Override
    public void onTimeOut() {
        stopLocation();
        // mLocation is never cleared, so this may report a fix left from an earlier request.
        if (mLocation != null) {
            onSuccess();
        } else {
            onFailure();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (bdLocation != null) {
            mLocation = bdLocation;
            onSuccess();
        } else {
            onFailure();
        }
        // Stops after reporting, so a one-shot request yields one callback from this client.
        if (!isTimed) {
            stopLocation();
        }
    }
}
