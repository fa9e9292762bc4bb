/*
 * On state 2 it fetches the category list for the owner's current code, caches it under that code,
 * puts it on the current state and runs loadPrograms. It then selects the program for the state's
 * dayIndex and hands it to onCustomTimed with offset 0. It behaves as DelayedLoadCallback does
 * with delay set.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.DayPlaybill;

import java.util.List;

class ImmediateLoadCallback
implements StateCallback {
    final LiveChannelNavigator owner;

    ImmediateLoadCallback(LiveChannelNavigator liveChannelNavigator) {
        this.owner = liveChannelNavigator;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List list = this.owner.dataService.getCategories(this.owner.currentCode);
            // Needs a category with items at index 1. Anything else, or a state other than 2, ends
            // in onCustomTimed(null, 0).
            if (list == null || list.size() < 2 || list.get(1) == null || ((DayPlaybill)list.get(1)).items == null || ((DayPlaybill)list.get(1)).items.isEmpty()) {
                this.owner.player.onCustomTimed(null, 0L);
                return;
            }
            this.owner.programsByCode.put(this.owner.currentCode, list);
            this.owner.currentState.programs = list;
            this.owner.loadPrograms(this.owner.currentState);
            this.owner.currentState.program = this.owner.getProgramAt(this.owner.currentState, this.owner.currentState.dayIndex);
            this.owner.player.onCustomTimed(this.owner.currentState.program, 0L);
            return;
        }
        this.owner.player.onCustomTimed(null, 0L);
    }
}
