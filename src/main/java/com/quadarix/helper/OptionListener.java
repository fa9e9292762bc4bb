/*
 * Handles an update dialog choice: 0 downloads, 1 skips the version, 2 reminds later. Every index
 * except 0, unknown ones included, notifies the listener.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.IndexListener;

class OptionListener implements IndexListener {
	final UpdateManager owner;
	
	OptionListener(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onIndexSelected(int index) {
		if (index == 0)
			this.owner.startDownload();
		else if (index == 1)
			this.owner.updateChecker.skipVersion();
		else if (index == 2)
			this.owner.updateChecker.remindLater();
		if ((this.owner.listener != null) && (index != 0)
				&& (this.owner.listener != null))
			this.owner.listener.onCompleted();
	}
}
