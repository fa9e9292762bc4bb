package com.quadarix.playcontrol;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

/**
 * Handles the live-channel request result for the owning controller.
 */
class LiveChannelCallback implements
StateCallback {

	final LivePlayController owner;

	LiveChannelCallback(LivePlayController controller) {
		owner = controller;
	}

	@Override
	public void onStateChanged(int result) {
		LogReporter.logDebug(owner.logTag, "liveChannelCb result:" + result);
		
		// Example: count 1, failure gives 0 and a retry; a second failure gives -1, shows the
		// error tip and resets to 1. Success always resets to 1.
		owner.liveErrorCount--;
		
		if (result==2) {
			owner.liveErrorCount=1;
			owner.retryType = 0;
			DataManager.getInstance().getLiveChannelList();
		}else {
			owner.retryType = 5;
			if (owner.liveErrorCount < 0) {
				owner.liveErrorCount = 1;
				owner.showErrorTip(true);
			} else {
				owner.retryLive(true);
			}
		}
	}

}
