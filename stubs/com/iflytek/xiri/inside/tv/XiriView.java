// Stands in for the voice assistant's on-screen panel (com.iflytek.xiri.inside.tv.XiriView): its
// replies and its close requests are broadcast to the host.
package com.iflytek.xiri.inside.tv;

import android.content.Context;
import android.content.Intent;

public class XiriView {
    public static final String ACTION_FEEDBACK = "com.iflytek.xiri.FEEDBACK";
    public static final String ACTION_EXIT = "com.iflytek.xiri.EXIT";

    private static XiriView instance;
    private final Context context;

    private XiriView(Context context) {
        this.context = context;
    }

    public static synchronized XiriView getInstance(Context context) {
        if (instance == null) {
            instance = new XiriView(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void feedback(String text, int mode) {
        Intent intent = new Intent(ACTION_FEEDBACK);
        intent.putExtra("text", text);
        intent.putExtra("mode", mode);
        context.sendBroadcast(intent);
    }

    public void wantExit(long delayMillis) {
        Intent intent = new Intent(ACTION_EXIT);
        intent.putExtra("delay", delayMillis);
        context.sendBroadcast(intent);
    }
}
