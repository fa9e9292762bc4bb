/*
 * Stops the scheduled download check, closes dialogs and clears downloadPending, so a later
 * CheckPendingCallback does nothing.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;

class StopUpdateCallback implements Callback {
	final UpdateManager owner;
	
	StopUpdateCallback(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onComplete() {
		this.owner.scheduleDownloadCheck(false);
		CommonUtil.getInstance().dismissAllDialogs();
		this.owner.downloadPending = false;
	}
}
