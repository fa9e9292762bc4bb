/*
 * Singleton that owns file-based capture. init creates the logs directory under the app's files
 * dir. start creates one LogcatDumper for this process and uploads any leftover logcat.txt before
 * starting it, and stop ends it. uploadLogFile reads the whole file, empties it, Base64-encodes
 * the text and hands it to a LogUploader thread. It marks the dumper as uploading meanwhile so new
 * lines are held back.
 */
package com.quadarix.middleware.logcat;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class LogcatHelper {
	private LogcatDumper dumper = null;

	private static LogcatHelper instance = null;
	private int pid;
	/**
	 * Set by init, which must run before start because the dumper builds its file path from this
	 * directory.
	 */
	private static String logDir = null;

	//限制缓存大小
	int maxSize = 100 * 1024;

	private LogcatHelper() {
		pid = android.os.Process.myPid();
	}

	public static LogcatHelper getInstance() {
		if (instance == null) {
			instance = new LogcatHelper();
		}

		return instance;
	}
	
	public static void init(Context context) {
		Log.i("LogcatHelper", "LogcatHelper init");
		logDir = context.getFilesDir().getPath() + File.separator
				+ "logs";

		File dir = new File(logDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Same padding as LogCollector.padPid: 123 becomes "  123".
	 */
	static final String padPid(int pid) {
		StringBuffer pidString = new StringBuffer();
		pidString.append(pid);
		while (pidString.length() < 5) {
			pidString.insert(0, " ");
		}
		return pidString.toString();
	}

	public void start() {
		if (dumper == null) {
			dumper = new LogcatDumper(this, pid, logDir);

			File logFile = new File(dumper.getLogFilePath());
			// A non-empty leftover file is uploaded here, after dumper is assigned so
			// uploadLogFile can find the path, and before capture begins.
			if (logFile.exists() && logFile.length() > 0) {
				uploadLogFile();
			}

			dumper.start();
		}
	}

	public void stop() {
		if (dumper != null) {
			dumper.stopDumping();
			dumper = null;
		}
	}

	/**
	 * Does nothing when no dumper exists; reading, emptying and encoding run on the caller's
	 * thread, and only the network send runs in LogUploader.
	 */
	public void uploadLogFile() {
		if (dumper != null) {
			dumper.setUploading(true);
			String logfile = dumper.getLogFilePath();
			File file = new File(logfile);
			if (file.exists()) {
				BufferedReader reader = null;
				FileOutputStream fos = null;
				try {
					reader = new BufferedReader(new FileReader(logfile));
					StringBuffer sb = new StringBuffer();
					String line = "";
					while ((line = reader.readLine()) != null) {
						sb.append(line).append("\r\n");
					}

					// Opening without append truncates the file to zero length; the empty write
					// adds no bytes.
					fos = new FileOutputStream(file);
					fos.write(new String("").getBytes());

					// Base64.DEFAULT wraps the encoded text with line breaks.
					String log = Base64.encodeToString(sb.toString().getBytes(), Base64.DEFAULT);

					LogUploader uploader = new LogUploader(this, log);
					uploader.start();

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						reader.close();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Clearing the flag lets the dumper write its held lines into the now-empty file.
			dumper.setUploading(false);
		}

	}
}
