/*
 * Runs a discovery responder. start builds an announcement from a DeviceInfo, takes a Wi-Fi
 * multicast lock and launches a reader thread. That thread loops while running and reads
 * announcements, dropping null or invalid ones. It posts each valid one to the handler thread as a
 * found message, then replies with this device's own announcement. Listener callbacks therefore
 * run on the handler thread, not the reader thread.
 */
package com.quadarix.middleware.discovery;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.HandlerThread;
import android.os.Message;

import com.quadarix.middleware.discovery.announcement.AnnouncementReader;
import com.quadarix.middleware.discovery.announcement.AnnouncementValidator;
import com.quadarix.middleware.discovery.announcement.DeviceAnnouncement;
import com.quadarix.middleware.discovery.announcement.DeviceReceiver;

import java.io.IOException;

public class DeviceServer implements Discoverable ,Runnable{
    private final String tag = "DeviceServerImp";

    /**
     * Started in the constructor, so the handler exists before the reader thread can post to it.
     */
    HandlerThread handlerThread = null;
    DeviceServerHandler handler = null;
    /**
     * Read by DeviceServerHandler, which calls it only when it is non-null at the time a message
     * is handled.
     */
    DeviceListener listener = null;

    /**
     * Volatile, so the reader loop sees changes written from other threads.
     */
    volatile boolean running = false;
    Context context = null;

    DeviceAnnouncement deviceInfo = null;

    DeviceReceiver responder = null;
    private WifiManager.MulticastLock multicastLock;

    /**
     * Must match the codes 1 and 2 that DeviceServerHandler tests.
     */
    private final int msgFound = 1;
    private final int msgLost = 2;

    AnnouncementReader receiver = null;
    Thread thread;
    
    public DeviceServer() {
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        handler = new DeviceServerHandler(this, handlerThread.getLooper());
    }
    

    /**
     * Sends the announcement twice; an IOException on one send is printed and the other send still
     * happens.
     */
    private void sendDeviceInfo() {
        for (int i = 0; i < 2; i++) {
            try {
                receiver.send(deviceInfo.toString());
            } catch (final IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    private void sendMessage(int type, String data) {
        Message msg = handler.obtainMessage();
        msg.what = type;
        msg.obj = data;
        handler.sendMessage(msg);
    }
    
    /**
     * Skips creating a lock when one is already held, so repeated start calls keep a single held
     * lock.
     */
    private void acquireMulticastLock(Context context) {
        if (multicastLock != null && multicastLock.isHeld()) {
            return;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock("multicast.test");
        multicastLock.acquire();
    }

    public void start(Context context, DeviceInfo deviceInfo) {
        this.context = context;
        this.deviceInfo = new DeviceAnnouncement(deviceInfo.getDeviceName(), deviceInfo.getDeviceIp(),
                deviceInfo.getDeviceAccessUrl());
        responder = new DeviceReceiver();
        acquireMulticastLock(this.context);
        try {
            // running is set before the thread starts so the loop's first test passes; if creating
            // the reader or starting the thread throws, running is cleared and the lock is
            // released.
            running = true;
            receiver = new AnnouncementReader();
            thread = new Thread(this);
            thread.start();
       } catch (Exception e) {
           running = false;
           if (multicastLock != null && multicastLock.isHeld()) {
               multicastLock.release();
           }
           e.printStackTrace();
       }
    }

    @Override
    public void run() {
        while (running) {
            try {
                final String data = receiver.read();
                // Null or invalid reads just loop again, with no callback and no reply.
                if (data == null || !AnnouncementValidator.validate(data)) {
                    continue;
                }
                sendMessage(msgFound, data);
                sendDeviceInfo();
            } catch (final IOException ioe) {
                // IOExceptions are printed only while running, and the loop continues.
                if (running) {
                    ioe.printStackTrace();
                }
            }

        }
    }
}
