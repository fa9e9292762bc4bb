/*
 * One-shot timer task that posts message 2 to end the page's scan animation.
 */
package com.quadarix.page;

import java.util.TimerTask;

class ScanTimeoutTask extends TimerTask {

	final NearbyPage page;

	ScanTimeoutTask(NearbyPage scanTask) {
		this.page = scanTask;
	}

	@Override
	public void run() {
		page.handler.sendEmptyMessage(2);
	}

};
