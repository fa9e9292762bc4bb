/*
 * Runs a once-a-second heartbeat for PlayReporter on the handler's thread. While PlayReporter
 * marks it busy, each message schedules the next one and measures play seconds from the shared
 * play stopwatch, less the start offset recorded at video start. Every 120 seconds of a started
 * play, it resends the play log with msg caltime and the playtime. The busy flag is synchronized
 * because PlayReporter sets and clears it to start and stop the loop.
 */
package com.e.a.a.c.logservice;

import android.os.Handler;
import android.os.Message;

import app.logging.StatsAgent;

import com.zenlavex.sdk.report.stats.StopwatchPool;

final class HeartbeatHandler extends Handler {

	private PlayReporter owner;
	private boolean busy = false;

	final synchronized void setBusy(boolean b) {
		busy = b;
	}

	final synchronized boolean isBusy() {
		return busy;
	}

	HeartbeatHandler(PlayReporter owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Once busy is cleared, any queued ticks are dropped, so the loop ends.
		if (!isBusy()) {
			removeCallbacksAndMessages(null);
			return;
		}

		sendEmptyMessageDelayed(0, 1000);

		String info = "";
		long from = HeartbeatHandler.this.owner.startTime;
		int duration = (int) (StopwatchPool.getTimer("com.sohu.app.tag.video_play").getTotal() / 1000 - (from == -1 ? 0
				: from));
		// Example: duration 240 gives m 2 and n 0, so a caltime log is sent; duration 60 gives m
		// 0, so nothing is sent.
		int m = duration / 120;
		int n = duration % 120;
		boolean sent = false;
		if (m > 0 && n == 0) {
			info = "It's a heartbeating, duration:" + duration;
			if (HeartbeatHandler.this.owner.playLog != null
					&& PlayReporter.shouldLog(HeartbeatHandler.this.owner.mode, true)) {
				if (HeartbeatHandler.this.owner.state == PlayReporter.STATE_STARTED) {
					HeartbeatHandler.this.owner.playLog.put("playid", HeartbeatHandler.this.owner.playId);
					HeartbeatHandler.this.owner.playLog.put("playtime", duration);
					HeartbeatHandler.this.owner.playLog.put("msg", "caltime");
					StatsAgent.sendLog(HeartbeatHandler.this.owner.playLog);
					sent = true;
				}
			}
		} else {
			info = "It's a heartbeat, duration:" + duration;
		}
		final String end;
		if (HeartbeatHandler.this.owner.state == PlayReporter.STATE_LOADING) {
			end = "开始加载...";
		} else {
			end = "videoStart";
		}
		final String status = sent ? "caltime" : end;
		HeartbeatHandler.this.owner.onHeartbeat(status, duration);
	}
}
