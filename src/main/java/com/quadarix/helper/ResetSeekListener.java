/*
 * Any dialog choice, whatever its index, clears shouldCheck on the owning UpdateManager.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.IndexListener;

class ResetSeekListener implements IndexListener {
	final UpdateManager owner;
	
	ResetSeekListener(UpdateManager manager) {
		this.owner = manager;
	}
	
	@Override
	public void onIndexSelected(int index) {
		this.owner.shouldCheck = false;
	}
}
