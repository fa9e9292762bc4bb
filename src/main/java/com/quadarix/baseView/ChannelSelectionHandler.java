/*
 * Moves the list highlight to the selected row once a Callback completes. The child at focusIndex
 * gets the unfocused color and loses focus, then the child at selectedIndex minus firstIndex gets
 * the focused color and focus. For example, firstIndex 10 and selectedIndex 13 give child 3, and
 * focusIndex becomes 3. Outside the local section, a non-null listDataUpdater then receives the
 * absolute selectedIndex.
 */
package com.quadarix.baseView;

import com.quadarix.baseCtrl.ScrollingTextView;
import com.quadarix.model.Callback;

class ChannelSelectionHandler implements Callback {
    final LocalLiveChannelListView listView;

    ChannelSelectionHandler(LocalLiveChannelListView localLiveChannelListView) {
        this.listView = localLiveChannelListView;
    }

    @Override
    public void onComplete() {
        ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.focusIndex)).setTextColor(-1427116049);
        ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.focusIndex)).setFocus(false);
        ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.selectedIndex - this.listView.firstIndex)).setTextColor(-1052689);
        ((ScrollingTextView) this.listView.listLayout.getChildAt(this.listView.selectedIndex - this.listView.firstIndex)).setFocus(true);
        this.listView.focusIndex = this.listView.selectedIndex - this.listView.firstIndex;
        if (!(this.listView.sectionType == this.listView.localSection || this.listView.listDataUpdater == null)) {
            this.listView.listDataUpdater.onIndexSelected(this.listView.selectedIndex);
        }
    }
}
