/*
 * Handles each nearby-list request result. Status 2 reloads the posters and rotation, then ends
 * the current scan or starts a new one.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class NearbyScanCallback implements StateCallback {

	final NearbyPage page;

	NearbyScanCallback(NearbyPage p) {
		this.page = p;
	}

	@Override
	public void onStateChanged(int status) {
		if (status == 2) {

			page.firstScan = true;
			page.reloadList();
			page.stopRotate();
			page.startRotate();
			if (!page.scanning) {
				page.startScan();
			} else {
				page.handler.sendEmptyMessage(2);
			}

		} else {
			// The first non-2 result since the last status 2 requests the list once more.
			if (page.firstScan) {
				page.handler.sendEmptyMessage(0);
			} else if (!page.scanning) {
				page.startScan();
			} else {
				page.handler.sendEmptyMessage(2);
			}
			page.firstScan = false;
		}
	}

}
