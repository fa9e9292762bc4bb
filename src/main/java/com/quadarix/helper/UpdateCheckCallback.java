/*
 * When the manager allows the update dialog, cancels the timeout timer if one exists and calls
 * showNewVersionDialog; otherwise it logs that the update is waiting, stamped with the server
 * clock's current time.
 */
package com.quadarix.helper;

import com.quadarix.middleware.Core;
import com.quadarix.model.Callback;

class UpdateCheckCallback implements Callback {
	final UpdateManager owner;
	
	UpdateCheckCallback(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onComplete() {
		if (this.owner.canShowUpdateDialog()) {
			if (this.owner.timeoutTimer != null) {
				this.owner.timeoutTimer.cancel();
				LogReporter.logDebug("updateChecker", "start update");
			}
			this.owner.showNewVersionDialog();
		} else
			LogReporter.logDebug("updateChecker", "wait update at "
					+ Core.getTimeServer().formatNow());
	}
}
