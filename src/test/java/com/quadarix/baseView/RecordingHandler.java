package com.quadarix.baseView;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

class RecordingHandler extends Handler {
    final List<Message> messages = new ArrayList<Message>();

    RecordingHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(Message.obtain(msg));
    }
}
