/*
 * Singleton front end that forwards stop, user info and log-session settings to the shared
 * LogCollector.
 */
package com.quadarix.middleware.logcat;

import android.content.Context;
import android.util.Log;

public class LogReporter {
	
	LogCollector collector;
	private static LogReporter instance = null;
	
	private static String tag = "LogReportload";

	private LogReporter(Context context) {
		collector = LogCollector.getInstance(context);
	}

	public static LogReporter getInstance(Context context) {
		if (instance == null)
			instance = new LogReporter(context);

		return instance;
	}
	
	public void stop() {
		collector.stop();
	}
	
	public void writeLog(String fileName, String sid, int type ) {
		// Adds ".txt" unless it is already there, so "session1" becomes "session1.txt"; fileName
		// must be non-null. setLogInfo then starts capture on the first call or flushes the
		// previous session.
		if (!fileName.endsWith(".txt")) {
			fileName = fileName + ".txt";
		}
		
		Log.i(tag,fileName);
		collector.setLogInfo(fileName, sid, type);
	}
	
	public void setUserInfo(String uid, String mac, String device,
			String appVersion) {
		collector.setUserInfo(uid, mac, device,appVersion);
	}

	
}
