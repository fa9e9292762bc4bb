package com.quadarix.middleware.log;

import android.content.Context;

import com.quadarix.middleware.logcat.LogReporter;

/**
 * The feedback log recorder's name for the logcat LogReporter, which writes and stops the log.
 */
public class LogcatLogReporter {

	public static LogReporter getInstance(Context context) {
		return LogReporter.getInstance(context);
	}
}
