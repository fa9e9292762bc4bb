package com.quadarix.helper;

/**
 * The detail page's logging: debug lines, and flush, which drops the detail page just left from
 * the reported page path. LogReporter does both.
 */
public class LogHelper {
	private static LogHelper instance = null;

	public static LogHelper getInstance() {
		if (instance == null)
			instance = new LogHelper();
		return instance;
	}

	public static void debug(String tag, String message) {
		LogReporter.logDebug(tag, message);
	}

	public void flush() {
		LogReporter.getInstance().popDetail();
	}
}
