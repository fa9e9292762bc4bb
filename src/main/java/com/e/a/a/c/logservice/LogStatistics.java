/*
 * Shared counters for one LogService, each paired with its own lock. Writers hold that lock, while
 * upload threads read the counters without it. getLogFileCount returns 0 when the directory cannot
 * be listed.
 */
package com.e.a.a.c.logservice;

import java.io.File;

final class LogStatistics {
	LogService service;
	final Object lockReceived = new Object();
	int receivedCount = 0;
	final Object lockSaved = new Object();
	int savedCount = 0;
	final Object lockSent = new Object();
	int sentCount = 0;
	final Object lockSavedFail = new Object();
	int savedFailCount = 0;
	final Object lockRealtime = new Object();
	int realtimeSentCount = 0;

	LogStatistics(LogService service) {
		this.service = service;
	}

	final int getLogFileCount() {
		File logDir = new File(service.getLogDir());
		String[] logFiles = logDir.list();
		return (logFiles == null) ? 0 : logFiles.length;
	}

}
