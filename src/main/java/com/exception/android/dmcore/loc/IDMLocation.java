package com.exception.android.dmcore.loc;

/**
 * 地图服务接口.
 */
public interface IDMLocation {

    /**
     * 获取定位
     *
     * @param callback 定位回调函数（必须）.
     * @param isTimed  是否是开启定时服务（可选）.
     */
    public void location(final IDMLocationCallback callback, final boolean isTimed);

    /**
     * 关闭定位服务
     */
    public void stopLocation();

    /**
     * 定位成功调用
     */
    public void onSuccess();

    /**
     * 定位失败
     */
    public void onFailure();

    /**
     * 超时调用.
     */
    public void onTimeOut();
}
