/*
 * Runs on each repeatTimer period and shows the next plane message through executeMessage.
 */
package com.quadarix.kids;

import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

class PlaneMessageTimerCallback implements Callback {
	final PlaneMessageManager owner;

	PlaneMessageTimerCallback(PlaneMessageManager owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		LogReporter.logDebug("PlaneMessage", "----mTimerCallBack----");
		this.owner.executeMessage();
	}
}
