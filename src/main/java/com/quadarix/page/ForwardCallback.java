/*
 * Passes each state on to the page's historyLoadCallback, reading that field when the call is
 * made.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class ForwardCallback implements StateCallback {
	final KidsHistoryPage page;

	ForwardCallback(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		page.historyLoadCallback.onStateChanged(state);
	}
}
