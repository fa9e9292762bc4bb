package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.CategoryInfo2;

import java.util.List;

/**
 * Refreshes the cached programme list only. On success nothing is played, and a state other than 2
 * is ignored.
 */
class CacheOnlyLoadCallback
implements StateCallback {
    final LiveChannelNavigator outer;

    CacheOnlyLoadCallback(LiveChannelNavigator liveChannelNavigator) {
        this.outer = liveChannelNavigator;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List list = this.outer.dataService.getCategories(this.outer.currentCode);
            // An unusable list still calls onCustomTimed(null, 0), unlike the silent non-ready case.
            if (list == null || list.size() < 2 || list.get(1) == null || ((CategoryInfo2)list.get(1)).items == null || ((CategoryInfo2)list.get(1)).items.isEmpty()) {
                this.outer.player.onCustomTimed(null, 0L);
                return;
            }
            this.outer.programsByCode.put(this.outer.currentCode, list);
            this.outer.currentState.programs = list;
            this.outer.loadPrograms(this.outer.currentState);
        }
    }
}
