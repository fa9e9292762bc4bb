package com.d.a.a.a.log;

import android.util.Log;

import com.adsdk.mobile.video.core.AdConstants;

/**
 * 广告SDK日志, 调试模式下同时由FileLogger写入文件
 */
public class Logger {

	private static final String TAG = "ADSDK";

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		toFile(tag, "log", msg);
	}

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
		toFile(tag, "debug", msg);
	}

	public static void info(String msg) {
		info(TAG, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		toFile(tag, "info", msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
		toFile(TAG, "error", msg);
	}

	public static void e(String msg) {
		error(msg);
	}

	private static void toFile(String tag, String level, String msg) {
		if (AdConstants.isDebug) {
			FileLogger.writeLog(tag, level, msg);
		}
	}
}
