/*
 * Handles the result of a history load. State 2 marks the data loaded and shows the filtered
 * history when loadHistoryList finds items. Any other state loads the cache, whose result comes
 * back here through ForwardCallback.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class HistoryLoadCallback implements StateCallback {
	final KidsHistoryPage page;

	HistoryLoadCallback(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			page.dataLoaded = true;
			if (page.loadHistoryList()) {
				page.showEmptyHint(false, 1);
				page.setHistoryVisibility(View.VISIBLE);
			}
		} else {
			DataManager.getInstance().loadHistoryCache(page.historyCallback);
		}
	}
}
