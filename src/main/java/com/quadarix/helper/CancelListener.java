/*
 * Handles cancelling the update download. For update types 0 and 2 it signals completion, then
 * clears both download flags and removes the queued downloadTask so it does not run again.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.IndexListener;

class CancelListener implements IndexListener {
	final UpdateManager owner;
	
	CancelListener(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onIndexSelected(int index) {
		if ((this.owner.listener != null) && ((this.owner.updateType == 0) || (this.owner.updateType == 2))) 
			this.owner.listener.onCompleted();
		this.owner.canDownload = false;
		this.owner.downloadPending = false;
		this.owner.handler.removeCallbacks(this.owner.downloadTask);
	}
}
