// Part of the voice assistant's TV link stand-in: hands the host's data broadcast to one listener.
package com.iflytek.xiri.inside.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TvDataReceiver extends BroadcastReceiver {
    private final TV.IDataListener listener;

    TvDataReceiver(TV.IDataListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.onData(intent.getStringExtra("data"));
    }
}
