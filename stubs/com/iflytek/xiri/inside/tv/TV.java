// Stands in for the voice assistant's TV link (com.iflytek.xiri.inside.tv.TV): data the host
// broadcasts with ACTION_DATA reaches each listener given to init, and writeData broadcasts the
// app's data to the host.
package com.iflytek.xiri.inside.tv;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class TV {
    public static final String ACTION_DATA = "com.iflytek.xiri.inside.tv.DATA";
    public static final String ACTION_WRITE = "com.iflytek.xiri.inside.tv.WRITE";

    public interface IDataListener {
        void onData(String data);
    }

    private static Context appContext;
    private static String appPackage;
    private static final Map<IDataListener, TvDataReceiver> receivers = new HashMap<IDataListener, TvDataReceiver>();

    public static synchronized void init(Context context, IDataListener listener) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appPackage = context.getPackageName();
        if (listener == null || receivers.containsKey(listener)) {
            return;
        }
        TvDataReceiver receiver = new TvDataReceiver(listener);
        receivers.put(listener, receiver);
        IntentFilter filter = new IntentFilter(ACTION_DATA);
        if (Build.VERSION.SDK_INT >= 33) {
            appContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(receiver, filter);
        }
    }

    public static void writeData(String data) {
        if (appContext == null) {
            return;
        }
        Intent intent = new Intent(ACTION_WRITE);
        intent.putExtra("data", data);
        intent.putExtra("package", appPackage);
        appContext.sendBroadcast(intent);
    }

    public static String getAppPackage() {
        return appPackage;
    }
}
