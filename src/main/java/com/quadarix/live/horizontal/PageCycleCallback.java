/*
 * Counts ticks in the navigator's defaultValue and calls registerRefresh whenever the count is a
 * multiple of 11, restarting the count at 1; starting from 1, that happens on every 11th tick.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.TickListener;

class PageCycleCallback implements TickListener {
    final LiveChannelNavigator owner;

    PageCycleCallback(LiveChannelNavigator navigator) {
        owner = navigator;
    }

    @Override
    public void onTick() {
        if (owner.defaultValue % 11 == 0) {
            owner.defaultValue = 1;
            owner.registerRefresh();
        } else {
            ++owner.defaultValue;
        }
    }
}
