/*
 * Handles the answer to a request for the collect list. State 2 sets loadMode 1, so
 * loadKidsCollect reads the server list, and shows the grid when that list has items. Any other
 * state asks for the cached copy, which answers through collectCacheCallback.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class CollectDataCallback implements StateCallback {
	final KidsHistoryPage page;

	CollectDataCallback(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			LogReporter.logDebug(page.tag, "collectDataCallback Ok");
			page.loadMode = 1;
			if ((page.historyLayout != null)
					&& (page.loadKidsCollect())) {
				page.showEmptyHint(false, 0);
				page.setHistoryVisibility(View.VISIBLE);
			}
		} else {
			LogReporter.logDebug(page.tag,
					"collectDataCallback error");
			DataManager.getInstance().loadCollectCache(page.collectCacheCallback);
		}
	}
}
