/*
 * Handles the cached collect data being ready: it sets the page's collectType to 2 and, on tabs
 * other than msgcenter and history, hides the timeline and edit label once loadPhoneCollect
 * returns true.
 */
package com.quadarix.page;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class CacheCollectCallback implements StateCallback{
	final HistoryPage page;
    CacheCollectCallback(HistoryPage page){
	this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
    	LogReporter.logDebug(page.pageTag, "collectCacheCb Ok");
		page.collectType = 2;
		if (!page.tabType.equals("msgcenter") && !page.tabType.equals("history") && page.loadPhoneCollect()) {
			page.setTimelineVisible(false);
			page.setEditLabel(false);
		}
		
    }
}
