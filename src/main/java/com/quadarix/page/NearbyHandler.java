/*
 * Runs the nearby page's timer and scan events on the handler's looper thread: 0 requests the
 * nearby list, 1 re-lays and reshows the posters, and 2 ends the scan animation.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quadarix.helper.DataManager;

class NearbyHandler extends Handler {

	final NearbyPage page;

	NearbyHandler(NearbyPage p) {
		this.page = p;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			DataManager.getInstance().requestNearbyPersons(page.scanListener);
			break;
		case 1:
			page.resetPosters();
			page.startFirstPoster();
			break;
		case 2:
			page.scanAnim.setAnimating(false);
			page.scanAnim.setVisibility(View.INVISIBLE);
			// Also cancels the pending 2-second timeout, so a scan ended here does not post
			// message 2 again.
			page.stopScanTimeout();
			page.startFirstPoster();
			break;
		}
	}

}
