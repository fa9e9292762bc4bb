/*
 * Runs on each 5-second tick of the resource poll. States 0 and 1 wait for the next tick. State 3
 * stops polling and goes to page 1. State 2 stops polling and, if pageId has been set, applies
 * prepareRedirect and jumps there.
 */
package com.quadarix.baseView.start;

import com.quadarix.helper.ActivityHelper;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.Callback;

class ResourceCheckTimerCallback implements Callback{
	final OtherAppStartController controller;
	ResourceCheckTimerCallback(OtherAppStartController c){
		controller=c;
	}
	@Override
	public void onComplete() {
		LogReporter.logDebug("StartPage", "-----checkResourceStateTimerCallback------");
		final int state = controller.getResourceState();
		switch(state){
			case 0:
			case 1:
				LogReporter.logDebug("StartPage", "---DOWNLOAD_ING---dwait next check---");
				break;
			case 3:
				LogReporter.logDebug("StartPage", "-----DOWNLOAD_FAILED------");
				controller.delayTimer.cancel();
				controller.jumpTo(1, null);
				break;
			case 2:
				LogReporter.logDebug("StartPage", "-----DOWNLOAD_SUCCESS------");
				controller.delayTimer.cancel();
				// If pageId is still -1, polling stops without any navigation.
				if (controller.pageId >= 0) {
					controller.prepareRedirect();
					controller.jumpTo(controller.pageId, ActivityHelper.getInstance().getPlayParams());
				}
				break;
		}
	}
}
