/*
 * Immutable event that hands receivers a ConnectivityManager, set once in the constructor, so that
 * they query network state themselves.
 */
package com.exception.android.dmcore.context.event;

import android.net.ConnectivityManager;

/**
 * 网络状态改变事件
 */
public class NetworkChangedEvent {

    private final ConnectivityManager connectivityManager;

    public NetworkChangedEvent(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public ConnectivityManager getConnectivityManager() {
        return connectivityManager;
    }
}
