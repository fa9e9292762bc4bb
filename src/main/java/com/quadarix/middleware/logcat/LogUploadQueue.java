/*
 * Collects short tagged messages in a static list guarded by a ReentrantLock and hands them to one
 * LogUploadWorker, which sends them one at a time to uploadUrl. The worker is started by the first
 * enqueue and notified on each later one.
 */
package com.quadarix.middleware.logcat;

import android.text.TextUtils;

import com.quadarix.middleware.config.UrlConfig;
import com.quadarix.middleware.sysinfo.LogUtil;

import java.util.LinkedList;
import java.util.concurrent.locks.ReentrantLock;

public  class LogUploadQueue {
	static String tag = "LogUpload";
    static LinkedList queue = new LinkedList();
    static ReentrantLock lock = new ReentrantLock();
	private static LogUploadWorker worker = null;

    static String uploadUrl = UrlConfig.getLogUrl();
    
    
    /**
     * A null or empty url leaves the current address in place.
     */
    public static synchronized void setUploadUrl(String url) {
    	if (!TextUtils.isEmpty(url)) {
    		uploadUrl = url;
    	}
    }

    public static synchronized void addLog(String tag, String msg) {
        // The queued text is tag, a dash, then msg, e.g. tag "net" and msg "down" give "net-down".
        String output = tag + "-" + msg;
        enqueue(output);
        LogUtil.info(LogUploadQueue.tag, output);
    }

    private static void enqueue(String msg) {
    	lock.lock();
    	try {
    		queue.addLast(msg);
    	} finally {
    		lock.unlock();
    	}

    	// worker is read and set while holding the class lock, since enqueue is only reached from
    	// the static synchronized addLog.
    	if (worker == null) {
    		worker = LogUploadWorker.getInstance();
    		worker.start();
    	} else {
    		// notify needs the worker's monitor; the worker waits on itself while the queue is
    		// empty.
    		synchronized (worker) {
    			worker.notify();
    		}
    	}
    }
}
