package com.quadarix.middleware.netstate;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.quadarix.middleware.NetStateListener;

public class NetStateMonitor {
    private static NetStateReceiver receiver = null;

    /**
     * Only one receiver is tracked, so call stopListen before starting again.
     */
    public static void startListen(NetStateListener listener, Context context) {
        Log.i("NetStateListener","startListen");
        receiver = new NetStateReceiver(listener);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, filter);
    }

    public static void stopListen(Context context) {
        Log.i("NetStateListener","stopListen");
        // Calling this before startListen or a second time does nothing.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
