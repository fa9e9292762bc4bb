/*
 * On completion it reports the current index to the event listener, as event 3 in mode 0 and event
 * 2 in mode 1. Other modes, or a missing listener, produce no event.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.model.Callback;

class PosterNotifier implements Callback {

    final RelevancePosterLayoutView owner;

    PosterNotifier(RelevancePosterLayoutView v) {
        this.owner=v;
    }

    @Override
    public void onComplete() {
        if (this.owner.eventListener != null)
            if (this.owner.mode == 0) {
                this.owner.eventListener.onEvent(3, this.owner.currentIndex);
            } else if (this.owner.mode == 1) {
                this.owner.eventListener.onEvent(2, this.owner.currentIndex);
            }
    }
}
