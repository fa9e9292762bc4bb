/*
 * Singleton, created lazily, that serves the daemon's binder calls by forwarding each tagged log
 * to LogUploadQueue. The variant that takes arguments first sets the queue's upload URL.
 */
package com.quadarix.middleware.daemon;

import android.content.Context;
import android.util.Log;

import com.quadarix.middleware.logcat.LogUploadQueue;

class MoretvDaemonService extends MoretvDaemonStub {
    
    private static MoretvDaemonService instance = null;
    
    private static String TAG = "MoretvDaemonAidl";
    
    private MoretvDaemonService(Context context){
        
    }
    
    /**
     * Returns the single shared instance; later calls ignore the context they are given.
     */
    public static MoretvDaemonService getInstance(Context context){
        if(instance == null){
            instance = new MoretvDaemonService(context);
            Log.v(TAG, "Init MoretvDaemonAidl instance.");
        }
        return instance;
    }

    @Override
    public void execute(String tag, String log) {
        LogUploadQueue.addLog(tag, log);
    }

    @Override
    public void executeWithArgs(String url, String tag, String log) {
        // The URL is set before the log is queued.
        LogUploadQueue.setUploadUrl(url);
        LogUploadQueue.addLog(tag, log);
    }
}
