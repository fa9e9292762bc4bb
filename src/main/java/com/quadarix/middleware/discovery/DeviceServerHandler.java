/*
 * Delivers discovery events on the server's handler looper. A message with what 1 calls
 * onDeviceFound and what 2 calls onDeviceLost. Other codes, or a null listener, drop the message.
 */
package com.quadarix.middleware.discovery;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DeviceServerHandler extends Handler {

    final DeviceServer server;

    public DeviceServerHandler(DeviceServer server, Looper looper) {
        super(looper);
        this.server = server;
    }

    @Override
    public void handleMessage(Message msg) {
        if (server.listener != null) {
            if (msg.what == 1) {
                server.listener.onDeviceFound((String) msg.obj);
            } else if (msg.what == 2) {
                server.listener.onDeviceLost((String) msg.obj);
            }
        }

    }
}
