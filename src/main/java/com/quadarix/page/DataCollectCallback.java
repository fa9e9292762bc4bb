/*
 * Receives the result of the network collect request for the history page. State 2 sets
 * collectType to 1 and, on collect tabs with a poster layout, hides the empty message and timeline
 * and shows page 0. Any other state falls back to loading the local cache into yesterdayListener.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class DataCollectCallback implements StateCallback {
    final HistoryPage page;
    DataCollectCallback(HistoryPage page){
        this.page = page;
    }
    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            LogReporter.logDebug(page.pageTag, "collectDataCallback Ok");
            page.collectType = 1;
            // loadPhoneCollect is evaluated last, so it runs only on collect tabs whose
            // posterLayout is already set.
            if(!page.tabType.equals("msgcenter") && !page.tabType.equals("history") && 
                    page.posterLayout != null && page.loadPhoneCollect()){
                page.showEmptyMessage(false,0);
                page.setTimelineVisible(false);
                page.loadPage(0);
			}
        } else {
            LogReporter.logDebug(page.pageTag, "collectDataCallback error");
            DataManager.getInstance().loadCollectCache(page.yesterdayListener);
        }
    }
}
