/*
 * Starts a new scan on the nearby page when the account poster is clicked.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.ClickCallback;

class NearbyScanListener implements ClickCallback {

	final NearbyPage page;

	NearbyScanListener(NearbyPage scan) {
		this.page = scan;
	}

	@Override
	public void onClick() {
		page.startScan();
	}

}
