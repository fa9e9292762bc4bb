/*
 * Keeps PlayReporter's buffering state for one play: the item being watched, how often it repeated
 * and a run of failures, and sends one buffer log per item.
 */
package com.e.a.a.c.logservice;

import app.logging.StatsAgent;

import com.media.sdk.core.stats.logservice.report.ReportParams;

final class BufferTracker {

	int mBufferNum;

	ReportItem current;

	boolean mEnabled = false;

    private PlayReporter report;

    BufferTracker(PlayReporter report) {
        this.report = report;
        this.mBufferNum = 1;
        this.errorCount = 0;
        this.mEnabled = false;
    }

	void reset() {
		current = null;
		mBufferNum = 1;
		errorCount = 0;
		mEnabled = false;
		report.setEnabled(false);
	}

	boolean isEnabled() {
		return mEnabled;
	}

	void setEnabled(boolean e) {
		mEnabled = e;
	}

	public int errorCount;

	final void reportBuffer(String url, String pv, String duration, boolean failed) {
		// A failure extends the run and a success ends it: two failures in a row give ct 1 with
		// code 6, then ct 2 with code 4.
		final int count = failed ? ++errorCount : (errorCount = 0);
		final ReportParams params = report.buildParams(url, pv, mBufferNum);
		if (failed) {
			params.put("code", (count == 1) ? "6" : "4");
		}
		params.put("ct", String.valueOf(count));
		StatsAgent.sendLog(params);
		mBufferNum = 1;
	}
}
