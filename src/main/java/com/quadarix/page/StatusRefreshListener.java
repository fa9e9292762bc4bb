/*
 * Runs when the history page's status is refreshed and starts collect and history loading. If
 * collect data is already loaded, collectType becomes 1; otherwise collectType is 0 and the data
 * is requested from the network, or read from cache when offline. History that is not loaded yet
 * is fetched the same way into todayListener. History that is already loaded fires clearListener
 * directly. Finally, tag 5 is selected through tagClickListener.
 */
package com.quadarix.page;

import android.util.Log;

import com.quadarix.model.Callback;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.DataManager;

class StatusRefreshListener implements Callback{
	
	final HistoryPage page;
    StatusRefreshListener(HistoryPage page){
        this.page = page;
    }
    @Override
    public void onComplete() {
        if (DataManager.getInstance().isCollectLoaded()) {
            page.collectType = 1;
        } else {
            page.collectType = 0;
            if (CommonUtil.getInstance().isNetworkOnline()) {
                DataManager.getInstance().requestCollect(false, page.collectListener);
            } else {
                DataManager.getInstance().loadCollectCache(page.yesterdayListener);
            }
        }

        Log.d(page.logTag, "3");
        if (!DataManager.getInstance().isEpisodeHistoryLoaded()) {
            // 如果网络不在线 则取本地数据
            if (CommonUtil.getInstance().isNetworkOnline()) {
                DataManager.getInstance().requestHistory(false, page.todayListener);
            } else {
                DataManager.getInstance().loadHistoryCache(page.todayListener);
            }
        } else {
            // State 2 is the value the other callbacks treat as success, so clearListener runs as
            // if a history load had just finished.
            page.clearListener.onStateChanged(2);
        }
        page.tagClickListener.onTagSelected(5, false, null);
    }

}
