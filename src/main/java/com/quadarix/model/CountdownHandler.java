/*
 * Runs when a CountdownTimer's message arrives: calls its callback's onComplete, then restarts
 * with the same delay and callback if repeating, otherwise drops the callback.
 */
package com.quadarix.model;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final CountdownTimer loader;

	CountdownHandler(CountdownTimer countdownTimer) {
		this.loader = countdownTimer;
	}

	@Override
	public void handleMessage(Message message) {
		if (this.loader.callback != null)
			this.loader.callback.onComplete();
		this.loader.running = false;
		if (this.loader.repeating) {
			this.loader.start(this.loader.delay, this.loader.callback);
			// The flag is set again after start, so the timer keeps repeating.
			this.loader.repeating = true;
		} else
			this.loader.callback = null;
		super.handleMessage(message);
	}
}
