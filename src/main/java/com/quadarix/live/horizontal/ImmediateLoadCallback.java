package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.CategoryInfo2;

import java.util.List;

/**
 * Same flow as DelayedLoadCallback, but playback always starts with a time shift of 0.
 */
class ImmediateLoadCallback
implements StateCallback {
    final LiveChannelNavigator outer;

    ImmediateLoadCallback(LiveChannelNavigator liveChannelNavigator) {
        this.outer = liveChannelNavigator;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List list = this.outer.dataService.getCategories(this.outer.currentCode);
            // Needs a category with items at index 1. Anything else, or a state other than 2, ends
            // in onCustomTimed(null, 0).
            if (list == null || list.size() < 2 || list.get(1) == null || ((CategoryInfo2)list.get(1)).items == null || ((CategoryInfo2)list.get(1)).items.isEmpty()) {
                this.outer.player.onCustomTimed(null, 0L);
                return;
            }
            // Caching comes before the channel lookup so that currentState already carries the new
            // programme list.
            this.outer.programsByCode.put(this.outer.currentCode, list);
            this.outer.currentState.programs = list;
            this.outer.loadPrograms(this.outer.currentState);
            this.outer.currentState.program = this.outer.getProgramAt(this.outer.currentState, this.outer.currentState.dayIndex);
            this.outer.player.onCustomTimed(this.outer.currentState.program, 0L);
            return;
        }
        this.outer.player.onCustomTimed(null, 0L);
    }
}
