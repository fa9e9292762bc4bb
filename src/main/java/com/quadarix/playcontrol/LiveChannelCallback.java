/*
 * Handles the outcome of a live channel request through the controller's shared retry counter and
 * retry type. Result 2 resets the counter and fetches channel groups; any other result either
 * restarts the progress timer or shows a play error.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class LiveChannelCallback implements
StateCallback {

	final LivePlayController owner;

	LiveChannelCallback(LivePlayController controller) {
		owner = controller;
	}

	@Override
	public void onStateChanged(int result) {
		LogReporter.logDebug(owner.logTag, "liveChannelCb result:" + result);
		
		owner.retryCount--;
		
		if (result==2) {
			owner.retryCount=1;
			owner.retryType = 0;
			DataManager.getInstance().getChannelGroups();
		}else {
			owner.retryType = 5;
			// Trace from a counter of 1: the first failure leaves 0 and restarts the timer, and
			// the second drops it to -1, shows the error and resets it to 1.
			if (owner.retryCount < 0) {
				owner.retryCount = 1;
				owner.showPlayError(true);
			} else {
				owner.toggleProgressTimer(true);
			}
		}
	}

}
