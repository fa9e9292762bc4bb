/*
 * Holds the process-wide state shared by the logcat capture thread and the upload threads: user
 * and device fields, the current file name, sid and type, and the StringBuffer that LogDumper
 * fills. setLogInfo starts one LogDumper on its first call. On later calls it uploads the buffered
 * text under the old file info before switching. stop ends the dumper and sets state to 2 so the
 * dumper appends an end marker.
 */
package com.quadarix.middleware.logcat;

import android.content.Context;

import java.io.File;

public class LogCollector {
	String appVersion ;
	String mac;
	String uid;
	String sid;
	String filename;
	String device;
	int type;
	private int pid;
	StringBuffer buffer;
	/**
	 * 1 means the next new buffer gets the begin marker, 0 means capture has begun, and 2 means
	 * stop was requested; LogDumper sets it back to 1 after writing the end marker.
	 */
	static int state = 1;
	/**
	 * Character count above which LogDumper uploads the buffer and starts a new one.
	 */
	int maxSize = 1024;

	private static String logDir = null;
	private LogDumper dumper = null;

	private static LogCollector instance = null;

	private LogCollector(Context context) {
		mac = "";
		uid = "";
		sid = "";
		device = "";
		filename = "";
		appVersion = "";
		pid = android.os.Process.myPid();
		logDir = context.getFilesDir().getPath() + File.separator
				+ "logs";
	}

	public static LogCollector getInstance(Context context) {
		if (instance == null) {
			instance = new LogCollector(context);
		}

		return instance;
	}

	
	/**
	 * Starts a separate LogUploadTask thread with the given text, then empties the shared buffer,
	 * so callers pass a string snapshot first; buffer must be non-null here or the synchronized
	 * block throws NullPointerException.
	 */
	void uploadLog(String text, String filename, String sid, int type){
		LogUploadTask task = new LogUploadTask(this, text,filename, sid,type);
		task.start();
		synchronized (buffer) {
			buffer.setLength(0);
		}
	}
	
	
	/**
	 * Left-pads with spaces to at least five characters, so 123 becomes "  123" while 123456 is
	 * returned unchanged; the result is the pid text searched for in logcat lines.
	 */
	static final String padPid(int pid) {
		StringBuffer pidString = new StringBuffer();
		pidString.append(pid);
		while (pidString.length() < 5) {
			pidString.insert(0, " ");
		}
		return pidString.toString();
	}
	
	
	
	public void stop() {
		if (dumper != null) {
			state = 2;
			dumper.stopDumping();
			dumper = null;
		}
	}
	
	public void setLogInfo(String filename, String sid, int type) {
		if (dumper == null) {
			dumper = new LogDumper(this, pid, logDir);
			dumper.start();
		} else {
			StringBuffer current = buffer;
			if (current != null) {
				synchronized (current) {
					// Only more than 100 buffered characters are uploaded, and they go out under
					// the previous filename, sid and type, which are replaced just below.
					if (current.length() > 100)
						uploadLog(current.toString(), this.filename, this.sid, this.type);
				}
			}
		}

		this.filename = filename;
		this.sid = sid;
		this.type = type;
	}


	public void setUserInfo(String uid, String mac, String device,
			String appVersion) {
		this.uid = uid;
		this.mac = mac;
		this.device = device;
		this.appVersion = appVersion;
	}

	

}
