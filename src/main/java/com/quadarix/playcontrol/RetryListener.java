/*
 * Runs when the 500 ms retry window ends or is called directly from handleNextPrevious. While
 * resumeTimer is running it does nothing. Otherwise it resets the press counter, cancels any
 * pending retry and calls showVideoInfo with the stored direction.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class RetryListener implements Callback {
	final ShortVodPlayControl owner;

	RetryListener(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		if (!owner.resumeTimer.isRunning()) {
			owner.shortlistCount = 0;
			owner.scheduleRetry(false);
			owner.showVideoInfo(owner.nextDirection);
		}
	}
}
