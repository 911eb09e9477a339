package com.exception.android.dmcore.loc;

/**
 * 地图服务，位置数据回调.
 *
 * @param <T> 位置类型.
 */
public interface IDMLocationCallback<T> {

    /**
     * 请求成功调用.
     *
     * @param data 返回的位置数据.
     */
    public void onSuccess(T data);

    /**
     * 请求失败调用.
     *
     * @param e 错误信息.
     */
    public void onFailure(final Exception e);
}
