/*
 * Sets the owner's pendingPage back to 0 when the callback completes.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.Callback;

class PosterResetListener implements Callback {

    final RelevancePosterLayoutView owner;

    PosterResetListener(RelevancePosterLayoutView v) {
        this.owner=v;
    }

    @Override
    public void onComplete() {
        this.owner.pendingPage = 0;
    }
}
