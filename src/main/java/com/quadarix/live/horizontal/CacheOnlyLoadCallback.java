/*
 * On state 2 it reads the category list for the owner's current code. When entry 1 is a
 * DayPlaybill with items, it caches the list under that code, sets it as the current state's
 * programs and calls loadPrograms.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.DayPlaybill;

import java.util.List;

class CacheOnlyLoadCallback
implements StateCallback {
    final LiveChannelNavigator owner;

    CacheOnlyLoadCallback(LiveChannelNavigator liveChannelNavigator) {
        this.owner = liveChannelNavigator;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List list = this.owner.dataService.getCategories(this.owner.currentCode);
            // An unusable list still calls onCustomTimed(null, 0), unlike the silent non-ready case.
            if (list == null || list.size() < 2 || list.get(1) == null || ((DayPlaybill)list.get(1)).items == null || ((DayPlaybill)list.get(1)).items.isEmpty()) {
                this.owner.player.onCustomTimed(null, 0L);
                return;
            }
            this.owner.programsByCode.put(this.owner.currentCode, list);
            this.owner.currentState.programs = list;
            // Success stops after loadPrograms: no program is picked and onCustomTimed is not
            // called.
            this.owner.loadPrograms(this.owner.currentState);
        }
    }
}
