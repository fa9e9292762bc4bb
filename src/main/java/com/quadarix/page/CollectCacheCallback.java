/*
 * Refills the owning page's data list from the locally stored list for its category, then signals
 * the page's data-load callback with state 2.
 */
package com.quadarix.page;

import java.util.ArrayList;

import com.quadarix.helper.AppSettings;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class CollectCacheCallback implements StateCallback {
    final KidsAnimPage owner;

    CollectCacheCallback(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug(owner.tag, "collectCacheCb Ok");
        ArrayList tempList = AppSettings.getInstance().getLocalList(owner.category);
        // Cleared first, so a null stored list leaves the list empty instead of stale.
        owner.dataList.clear();
        if (tempList != null) {
            owner.dataList.addAll(tempList);
        }
        owner.dataLoadCallback.onStateChanged(2);
    }
}
