/*
 * Closes every dialog whatever the choice; only index 0 also starts the download.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.IndexListener;

class ConfirmListener implements IndexListener {
	final UpdateManager owner;
	
	ConfirmListener(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onIndexSelected(int index) {
		CommonUtil.getInstance().dismissAllDialogs();
		if (index == 0)
			this.owner.startDownload();
	}
}
