/*
 * Answers whether the device has an active network and of which kind, through a
 * ConnectivityManager obtained when the eager INSTANCE is built at class load. That instance
 * registers as a sticky EventBus subscriber at the highest priority, so a NetworkChangedEvent,
 * including one posted before registration, replaces the manager on a background thread.
 */
package com.exception.android.dmcore.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.exception.android.dmcore.context.DMApplication;
import com.exception.android.dmcore.context.event.NetworkChangedEvent;

import de.greenrobot.event.EventBus;

/**
 * 网络状况助手类。
 */
public final class NetworkHelper {

    /**
     * 网络连接管理类。
     */
    private static ConnectivityManager connectivityManager;

    /**
     * Context。
     */
    private static Context context;

    /**
     * 网络状况助手实例。
     */
    private static final NetworkHelper INSTANCE = new NetworkHelper();

    /**
     * 构造方法。
     */
    private NetworkHelper() {
        context = DMApplication.getContext();

        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // 注册事件。
        EventBus.getDefault().registerSticky(this, Integer.MAX_VALUE);
    }

    /**
     * 网络变更事件处理。
     *
     * @param event 状态数据。
     */
    public void onEventAsync(NetworkChangedEvent event) {
        // Runs on a background thread per the Async suffix; later queries use the manager carried
        // by the event.
        connectivityManager = event.getConnectivityManager();
    }

    /**
     * 检查网络是否为移动网络。
     *
     * @return 是否为移动网络。
     */
    public static boolean isMobile() {
        NetworkInfo info = getActiveNetworkInfo();

        // No active network gives false rather than throwing.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 检查网络是否为 Wifi.
     *
     * @return 是否为Wifi。
     */
    public static boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();

        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 检查网络是否连接。
     *
     * @return 是否连接。
     */
    public static boolean isNetwork() {
        return isConnected(getActiveState());
    }

    /**
     * 检查网络是否连接。
     *
     * @param state 当前状态。
     * @return 是否连接。
     */
    private static boolean isConnected(NetworkInfo.State state) {
        // A network that is still connecting counts as connected; a null state, meaning no active
        // network, does not.
        return state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING;
    }

    /**
     * 获取当前活跃网络信息。
     *
     * @return 当前活跃网络信息。
     */
    private static NetworkInfo getActiveNetworkInfo() {
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 获取当前活跃网络状态
     *
     * @return 当前活跃网络状态。
     */
    private static NetworkInfo.State getActiveState() {
        NetworkInfo info = getActiveNetworkInfo();

        // Null when there is no active network, which isConnected treats as disconnected.
        return info == null ? null : info.getState();
    }

    /**
     * 获取网络状态。
     *
     * @param type 网络类型。
     * @return 网络状态。
     */
    private static NetworkInfo.State getState(int type) {
        return connectivityManager.getNetworkInfo(type).getState();
    }
}
