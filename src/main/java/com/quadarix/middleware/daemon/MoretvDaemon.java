package com.quadarix.middleware.daemon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The daemon service that Core starts and binds; its binder queues the logs handed to it for upload.
 */
public class MoretvDaemon extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return MoretvDaemonService.getInstance(this);
    }
}
