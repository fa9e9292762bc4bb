package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.CategoryInfo2;

import java.util.List;

/**
 * Loads the programme list for currentCode on state 2 and starts playback. When delay is true the
 * time shift passed to play is always 0 instead of computeTimeShift().
 */
class DelayedLoadCallback
implements StateCallback {
    private final boolean delay;
    final LiveChannelNavigator outer;

    DelayedLoadCallback(LiveChannelNavigator liveChannelNavigator, boolean delay) {
        this.outer = liveChannelNavigator;
        this.delay = delay;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List list = this.outer.dataService.getCategories(this.outer.currentCode);
            // The list must have a non-null element at index 1 with non-empty items. Otherwise
            // onCustomTimed(null, 0) is called and nothing is cached.
            if (list == null || list.size() < 2 || list.get(1) == null || ((CategoryInfo2)list.get(1)).items == null || ((CategoryInfo2)list.get(1)).items.isEmpty()) {
                this.outer.player.onCustomTimed(null, 0L);
                return;
            }
            // The list is cached per code and stored on currentState before the channel lookup,
            // which is handed currentState.
            this.outer.programsByCode.put(this.outer.currentCode, list);
            this.outer.currentState.programs = list;
            this.outer.loadPrograms(this.outer.currentState);
            this.outer.currentState.program = this.outer.getProgramAt(this.outer.currentState, this.outer.currentState.dayIndex);
            this.outer.player.onCustomTimed(this.outer.currentState.program, this.delay ? 0L : this.outer.computeTimeShift());
            return;
        }
        this.outer.player.onCustomTimed(null, 0L);
    }
}
