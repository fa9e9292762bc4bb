/*
 * Android broadcast receiver that ignores the intent's contents. On each broadcast it asks
 * NetworkUtil whether a network is available and reports the result to the listener supplied at
 * construction.
 */
package com.quadarix.middleware.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quadarix.middleware.NetStateListener;
import com.quadarix.middleware.sysinfo.LogUtil;
import com.quadarix.middleware.sysinfo.NetworkUtil;

public class NetStateReceiver extends BroadcastReceiver {

    /**
     * onReceive never null-checks this, so the constructor must get a non-null listener or the
     * first broadcast throws NullPointerException.
     */
    private NetStateListener listener = null;

    public NetStateReceiver(NetStateListener listener) {
        this.listener = listener;
    }

    // Reports 1 when the network is up, 0 when it is down.
    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.info("NetStateListener", "enter onrecive");
        if (NetworkUtil.isNetworkAvailable()) {
            LogUtil.info("NetStateListener", "net on line");
            listener.onNetStateChanged(1);
            return;
        }
        LogUtil.info("NetStateListener","net off line");
        listener.onNetStateChanged(0);
    }
}
