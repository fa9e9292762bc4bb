/*
 * On completion it starts the owner's relevanceLoader and then notifies state 5, so loading begins
 * before the notification.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.Callback;

class RelevanceRefreshListener implements Callback {

    final ActorRelevanceView owner;

    RelevanceRefreshListener(ActorRelevanceView v) {
        this.owner=v;
    }

    @Override
    public void onComplete() {
        this.owner.relevanceLoader.load();
        this.owner.notifyState(5);
    }
}
