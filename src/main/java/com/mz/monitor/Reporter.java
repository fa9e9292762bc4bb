/*
 * Queues report sends on one background thread created on first use, so tasks run one at a time in
 * posting order, off the caller's thread. report starts a new report at retry count 0, and
 * resendCached re-posts each stored failure.
 */
package com.mz.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

final public class Reporter {
	
	private static HandlerThread handlerThread = null;
    private static Handler handler;
    
    // 启动单一线程
    private static synchronized void startThread() {
    	if (handlerThread == null) {
    		handlerThread = new HandlerThread("MZMonitor");
    		handlerThread.start();
    		handler = new Handler(handlerThread.getLooper());
    	}
    }
    
    
    public static void resendCached(Context context) {

    	
    	// Read on the caller's thread; null means the store is empty.
    	ArrayList records = RetryStore.getInstance(context).getRecords();
    	if (records != null) {
    		
    		for ( Object record :(ArrayList<ContentValues>) records) {
    			//取得值
    			ContentValues rec = (ContentValues)record;

    			
    			String reporturl = rec.getAsString("reporturl");
    			// Each resend raises the stored count by one, and RetryStore.save checks that
    			// count against its limit if the resend fails again.
    			Integer retryTimes = rec.getAsInteger("retrytimes") + 1;
    			Integer timestamp = rec.getAsInteger("timestamp");
    			String iesid = rec.getAsString("iesid");
    			
    			Reporter.post(context, reporturl, retryTimes, timestamp, iesid);
    		}
    	}
    }
    
    
    public static void report(Context context, String url) {
        // Current time in whole seconds, which also becomes the row key if the send fails.
        Reporter.post(context, url, 0, (int) (System.currentTimeMillis() / 1000), null);
    }
	
    
	private static void post(Context context, String url, Integer retryTimes, Integer timestamp, String iesid) {

		//启动单一线程
		Reporter.startThread();
		
		ReportTask reportTask = new ReportTask(context, url, retryTimes, timestamp, iesid);
		//向线程队列发送新任务
		Reporter.handler.post(reportTask);
	}
	
}
