/*
 * Handles the cached collect list whatever the state. It sets loadMode 2, so loadKidsCollect reads
 * local data, and for collect tags that yield items it sets the edit button image with false.
 */
package com.quadarix.page;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class KidsCollectCacheCallback implements StateCallback {
	final KidsHistoryPage page;

	KidsCollectCacheCallback(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		LogReporter.logDebug(page.tag, "collectCacheCb Ok");
		page.loadMode = 2;
		if ((!(page.tagType.equals("msgcenter")))
				&& (!(page.tagType.equals("history")))
				&& (page.loadKidsCollect()))
			page.setEditIconState(false);
	}
}
