/*
 * Each tick lowers the clock's remainTime by one. When it drops below zero the timer is cancelled
 * and the listener, if any, runs; starting from 2, it fires on the third tick.
 */
package com.quadarix.kids;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

class RestWarningClockTickCallback implements Callback {
	final RestWarningClock clock;

	RestWarningClockTickCallback(RestWarningClock clock) {
		this.clock = clock;
	}

	@Override
	public void onComplete() {
		RestWarningClock target = this.clock;
		target.remainTime = (-1L + target.remainTime);
		if (this.clock.remainTime < 0L) {
			this.clock.tickTimer.cancel();
			if (this.clock.timeUpListener != null) {
				LogReporter
						.logDebug("RestWarningClock",
								"RestWarningClock mTimerCallBack  timeUp!");
				this.clock.timeUpListener.run();
			}
		}
	}
}
