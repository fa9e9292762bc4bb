/*
 * On state 2 it loads the category list for the owner's current code, caches it by code, sets it
 * on the current state and runs loadPrograms. It then picks the program for the state's dayIndex
 * and passes it to onCustomTimed. Any other state sends onCustomTimed(null, 0).
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.DayPlaybill;

import java.util.List;

class DelayedLoadCallback
implements StateCallback {
    /**
     * When true the program is passed with offset 0; when false the offset is computeTimeShift().
     */
    private final boolean delay;
    final LiveChannelNavigator owner;

    DelayedLoadCallback(LiveChannelNavigator liveChannelNavigator, boolean delay) {
        this.owner = liveChannelNavigator;
        this.delay = delay;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List list = this.owner.dataService.getCategories(this.owner.currentCode);
            // The list must have a non-null element at index 1 with non-empty items. Otherwise
            // onCustomTimed(null, 0) is called and nothing is cached.
            if (list == null || list.size() < 2 || list.get(1) == null || ((DayPlaybill)list.get(1)).items == null || ((DayPlaybill)list.get(1)).items.isEmpty()) {
                this.owner.player.onCustomTimed(null, 0L);
                return;
            }
            this.owner.programsByCode.put(this.owner.currentCode, list);
            this.owner.currentState.programs = list;
            this.owner.loadPrograms(this.owner.currentState);
            this.owner.currentState.program = this.owner.getProgramAt(this.owner.currentState, this.owner.currentState.dayIndex);
            this.owner.player.onCustomTimed(this.owner.currentState.program, this.delay ? 0L : this.owner.computeTimeShift());
            return;
        }
        this.owner.player.onCustomTimed(null, 0L);
    }
}
