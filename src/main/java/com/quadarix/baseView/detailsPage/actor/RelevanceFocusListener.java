/*
 * Handles scroll events for the list tracked by topIndex and moves relevanceState between 0 and 1.
 * Event 5 carries the new top index, updates the counter and refreshes that page. Event 0 asks the
 * callback to refresh, and events 2 and 4 are ignored.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.LogReporter;

class RelevanceFocusListener implements ScrollEventListener {

    final ActorRelevanceView owner;

    RelevanceFocusListener(ActorRelevanceView v) {
        this.owner = v;
    }

    @Override
    public void onEvent(int event, int msg) {
        switch (event) {
        case 1:
            // State 1 returns to 0 only at top index 0; notifyState receives the old state before
            // it changes.
            if ((this.owner.relevanceState == 1) && (this.owner.topIndex == 0)) {
                this.owner.notifyState(this.owner.relevanceState);
                this.owner.relevanceState = 0;
            }
            break;
        case 3:
            // State 0 becomes 1 when the page at topIndex has no items, again notifying the old
            // state first.
            if (this.owner.relevanceState == 0) {
                if (!this.owner.hasPageItems(this.owner.topIndex)) {
                    this.owner.notifyState(this.owner.relevanceState);
                    this.owner.relevanceState = 1;
                }
            } else if ((this.owner.relevanceState == 1)
                    && (this.owner.relevanceList != null)
                    && (this.owner.relevanceList.size() > 0)
                    && (this.owner.getRelevanceIsEnd())) {
                LogReporter.logDebug("tag", "getRelevanceIsEnd=======111111");
                this.owner.setRelevanceNewsChange(true);
            }
            break;
        case 5:
            this.owner.topIndex = msg;
            // topIndex is 0-based and the counter is 1-based, so topIndex 2 shows page 3.
            ActorRelevanceView.updatePageNum(this.owner, this.owner.topIndex + 1, this.owner.totalCount);
            ActorRelevanceView.refreshPage(this.owner, this.owner.topIndex);
            break;
        case 0:
            if (this.owner.callback != null)
                this.owner.callback.onRefresh();
            break;
        case 2:
        case 4:
            break;
        }
    }
}
