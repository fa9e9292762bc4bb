/*
 * Counts down the kids rest time loaded from AppSettings, one unit per 1000 tick of a repeating
 * timer, and runs timeUpListener once the count drops below zero (see
 * RestWarningClockTickCallback). It is a lazily created singleton; start and stop pause and resume
 * the same count.
 */
package com.quadarix.kids;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;
import com.quadarix.model.CountdownTimer;

public class RestWarningClock {
	private static RestWarningClock instance;
	CountdownTimer tickTimer;
	KidsCallback timeUpListener = null;
	private Callback tickCallback = new RestWarningClockTickCallback(this);
	long remainTime;

	private RestWarningClock() {
		this.remainTime = AppSettings.getInstance().getKidsAlarmClockTime();
		this.tickTimer = new CountdownTimer();
	}

	public static RestWarningClock getInstance() {
		if (instance == null) {
			instance = new RestWarningClock();
		}
		return instance;
	}

	public void setTimeUpListener(KidsCallback listener) {
		this.timeUpListener = listener;
	}

	/**
	 * Always stops ticking. The count is reloaded and the listener cleared only when asked or when
	 * time has run out, so after such a reset the listener must be set again.
	 */
	public void reset(boolean isResetWarningTime) {
		LogReporter.logDebug("RestWarningClock", "RestWarningClock reset begin");
		if ((this.tickTimer != null) && (this.tickTimer.isRunning())) {
			this.tickTimer.cancel();
		}
		if ((isResetWarningTime) || (this.remainTime < 0L)) {
			this.remainTime = AppSettings.getInstance().getKidsAlarmClockTime();
			LogReporter.logDebug("RestWarningClock",
					"RestWarningClock reset in  mRemainTime:" + this.remainTime);
			this.timeUpListener = null;
		}
	}

	public void start() {
		LogReporter.logDebug("RestWarningClock",
				"RestWarningClock start mRemainTime:" + this.remainTime);
		// An expired count, below zero, keeps the timer off until reset reloads it.
		if (this.remainTime >= 0L) {
			if ((this.tickTimer != null) && (this.tickTimer.isRunning())) {
				this.tickTimer.cancel();
			}
			this.tickTimer.startRepeating(1000, this.tickCallback);
		}
	}

	public void stop() {
		LogReporter.logDebug("RestWarningClock",
				"RestWarningClock stop mRemainTime:" + this.remainTime);
		if ((this.tickTimer != null) && (this.tickTimer.isRunning()))
			this.tickTimer.cancel();
	}
}
