package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ActorData;

/**
 * Shows cached actor data for one key, then requests a fresh load that reports to
 * owner.dataCallback.
 */
class CacheDataListener implements StateCallback {
    private final DataManager cache;
    private final String key;
    final ActorAlbumActivity owner;

    CacheDataListener(ActorAlbumActivity page, DataManager dataCache, String cacheKey) {
        owner = page;
        cache = dataCache;
        key = cacheKey;
    }

    @Override
    public void onStateChanged(int state) {
        // React to state changes from the data manager
        if (state == 2) {
            // Check for cached data first; show it immediately if available
            ActorData cached = cache.getActorData(key);
            if (cached != null) {
                owner.scrollView.setData(cached);
            }
            // Then load the actor data
            DataManager.getInstance().requestActorNews(key, owner.dataCallback);
        }
    }
}
