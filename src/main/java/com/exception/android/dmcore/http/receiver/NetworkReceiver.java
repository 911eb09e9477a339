/*
 * Reacts to network broadcasts by posting a sticky NetworkChangedEvent that carries the
 * ConnectivityManager, so EventBus subscribers that register later still receive the latest state.
 */
package com.exception.android.dmcore.http.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.exception.android.dmcore.context.event.NetworkChangedEvent;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * 获取网络状态变化的，接收器.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        /**
         * 触发事件，网络状态变更.
         */
        EventBus.getDefault().postSticky(new NetworkChangedEvent(connectivityManager));

        // getActiveNetworkInfo may return null when no network is active, and string concatenation
        // then logs "null".
        LogUtils.d("net work state changed. current network is:" + connectivityManager.getActiveNetworkInfo());
    }
}
