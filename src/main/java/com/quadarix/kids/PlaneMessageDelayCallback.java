/*
 * Ends PlaneMessageManager's recovery wait by calling startNow, which shows a message and starts
 * the repeat.
 */
package com.quadarix.kids;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

class PlaneMessageDelayCallback implements Callback {
	final PlaneMessageManager owner;

	PlaneMessageDelayCallback(PlaneMessageManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		LogReporter
				.logDebug("PlaneMessage", "----startDelay---CallBack---start-now---");
		this.owner.startNow();
	}
}
