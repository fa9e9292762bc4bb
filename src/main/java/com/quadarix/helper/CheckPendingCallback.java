/*
 * Acts only while a download is still pending: it calls scheduleRetry(false), closes dialogs,
 * schedules the download check, copies the checker's version name and update message into title
 * and message, then notifies the listener.
 */
package com.quadarix.helper;

import com.quadarix.model.Callback;

class CheckPendingCallback implements Callback {
	final UpdateManager owner;
	
	CheckPendingCallback(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onComplete() {
		if (this.owner.downloadPending) {
			this.owner.scheduleRetry(false);
			CommonUtil.getInstance().dismissAllDialogs();
			this.owner.scheduleDownloadCheck(true);
			// This path answers with no newer version, as StateTask's mode 0 does.
			this.owner.manualCheck = false;
			this.owner.title = this.owner.updateChecker.getVersionName();
			this.owner.message = this.owner.updateChecker.getUpdateMessage();
			if (this.owner.listener != null)
				this.owner.listener.onCompleted();			
		}
	}
}
