/*
 * Handles scroll events for the list tracked by bottomIndex and moves relevanceState between 2 and
 * 4. Event 5 updates bottomIndex, the counter and the bottom list, and event 0 asks the callback
 * to refresh.
 */
package com.quadarix.baseView.detailsPage.actor;

class RelevanceStateListener implements ScrollEventListener {

    final ActorRelevanceView owner;

    RelevanceStateListener(ActorRelevanceView v) {
        this.owner = v;
    }

    @Override
    public void onEvent(int event, int msg) {
        switch (event) {
        case 1:
            // At bottom index 0, state 4 goes back to 2, and a state already at 2 clears the
            // news-change flag instead.
            if (this.owner.bottomIndex == 0) {
                if (this.owner.relevanceState == 4){
                    this.owner.relevanceState = 2;
                } else if (this.owner.relevanceState == 2){
                    this.owner.setRelevanceNewsChange(false);
                }
            }
            break;
        case 3:
            if (this.owner.relevanceState == 2)
                this.owner.relevanceState = 4;
            break;
        case 5:
            this.owner.bottomIndex = msg;
            // Counts pages across both lists, turning two 0-based indexes into one 1-based page;
            // for example, topIndex 1 and bottomIndex 0 give page 3.
            ActorRelevanceView.updatePageNum(this.owner, this.owner.bottomIndex + this.owner.topIndex + 2 ,
                    this.owner.totalCount);
            this.owner.updateBottomList(this.owner.bottomIndex);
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
