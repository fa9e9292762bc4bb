/*
 * Handles the end of a program-list load for the channel code held in the navigator's currentCode.
 * On state 2 with usable data it caches the list and enters program mode; otherwise it returns
 * focus to the search panel in the channel state.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.StateCallback;
import com.quadarix.model.DayPlaybill;

import java.util.List;

class ListLoadCallback implements StateCallback {
    final LiveChannelNavigator owner;

    ListLoadCallback(LiveChannelNavigator navigator) {
        owner = navigator;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            List<DayPlaybill> categories = owner.dataService.getCategories(owner.currentCode);
            // Data is usable only when there are at least two categories and the second has items;
            // a one-element list falls back the same way as a failed load.
            if (null == categories ||
                    categories.size() < 2 ||
                    null == categories.get(1) ||
                    null == categories.get(1).items ||
                    categories.get(1).items.isEmpty()) {
                owner.view.focusedView = owner.view.searchPanel;
                owner.view.switchState(LiveView.STATE_CHANNEL);
                owner.currentCode = null;
            } else {
                owner.programsByCode.put(owner.currentCode, categories);
                owner.enterProgramMode();
            }
        } else {
            owner.view.focusedView = owner.view.searchPanel;
            owner.view.switchState(LiveView.STATE_CHANNEL);
        }

        // currentCode is cleared on every path, after enterProgramMode has already run with it
        // still set.
        owner.currentCode = null;
    }
}
