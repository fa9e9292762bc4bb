/*
 * Broadcast receiver owned by UploadService that handles three actions. An add-task starts a
 * CacheFetchTask on a new thread named after the vid. A remove-task clears that vid's cached files
 * and rows. A Wi-Fi state change queues every not-yet-uploaded tracking item once the network
 * reports connected. The two task actions run under receiverLock, while the Wi-Fi branch runs
 * outside it and relies on the static uploading flag to skip overlapping passes.
 */
package com.d.a.a.a.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Parcelable;

import com.d.a.a.a.data.AdItem;
import com.d.a.a.a.log.Logger;

import java.util.ArrayList;

class TaskReceiver extends BroadcastReceiver {

    final UploadService service;

    TaskReceiver(UploadService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // An add-task returns right after starting its thread, so receiverLock is held only long
        // enough to start it. A remove-task falls through to the Wi-Fi check, which does not match
        // its action.
        synchronized (UploadService.receiverLock) {
            if (intent.getAction().equals(
                    "com.offline.download.addtask")) {
                String vid = intent.getStringExtra("vid");
                String oadUrl = intent.getStringExtra("oadurl");
                String padUrl = intent.getStringExtra("padurl");
                Logger.debug("ADSDK", "onReceive().....添加：" + vid);
                // The fetch runs off the broadcast thread because onReceive must return quickly.
                // Each add-task gets its own thread, and the threads then queue on
                // UploadService.lock.
                Thread thread = new Thread(new CacheFetchTask(service, oadUrl, padUrl, vid));
                thread.setName(vid);
                thread.start();
                return;
            } else if (intent
                    .getAction().equals("com.offline.download.removetask")) {
                try {
                    String vid = intent.getStringExtra("vid");
                    service.clearCache(service.preRollStore, service.pauseStore, vid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
            try {
                Logger.info("ADSDK" + intent.getAction());
                boolean isConnected = false;
                Parcelable parcelableExtra = intent
                        .getParcelableExtra("networkInfo");
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    isConnected = state == NetworkInfo.State.CONNECTED;
                }

                // The flag is set before the loop and cleared after it. Because service.upload
                // only hands each item to the executor, the flag covers the queuing, not the
                // network sends.
                if (isConnected && !UploadService.uploading) {
                    UploadService.uploading = true;
                    Logger.debug("UploadManager", "wifi网络已经连上");
                    // UPLOAD ITEMS
                    ArrayList<AdItem> items = service.uploadQueue
                            .loadNotUploaded();
                    Logger.debug("UploadManager",
                            "need upload size:" + items.size());
                    for (AdItem i : items) {
                        if (i != null) {
                            service.upload(i);
                        }
                    }
                    UploadService.uploading = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
