/*
 * Timer task that posts message 1, so the handler re-lays and reshows the posters.
 */
package com.quadarix.page;

import java.util.TimerTask;

class RotateTask extends TimerTask {

	final NearbyPage page;

	RotateTask(NearbyPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.handler.sendEmptyMessage(1);
	}

}
