/*
 * Timer callback that sets the owning poster view's moveState back to 0, so that tryChangePage
 * accepts the next page change.
 */
package com.quadarix.baseView.everyOneWatching;

import com.quadarix.model.Callback;

class KeyStateResetCallback implements Callback {
    final EveryOneWatchingPosterLayoutView owner;

    KeyStateResetCallback(EveryOneWatchingPosterLayoutView view) {
        owner = view;
    }

    @Override
    public final void onComplete() {
        owner.moveState = 0;
    }
}
