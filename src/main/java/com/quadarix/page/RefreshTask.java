/*
 * Timer task that posts message 0, a nearby-list request, to the page's handler.
 */
package com.quadarix.page;

import java.util.TimerTask;

class RefreshTask extends TimerTask {

	final NearbyPage page;

	RefreshTask(NearbyPage refresh) {
		this.page = refresh;
	}

	@Override
	public void run() {
		page.handler.sendEmptyMessage(0);
	}

}
