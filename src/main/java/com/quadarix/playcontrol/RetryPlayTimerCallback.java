/*
 * Completion callback for a retry timer: each firing stops the progress timer and then calls
 * setRetryPlay once.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class RetryPlayTimerCallback implements Callback {
    final BasePlayControl owner;

    RetryPlayTimerCallback(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // toggleProgressTimer(false) is called before setRetryPlay.
        owner.toggleProgressTimer(false);
        owner.setRetryPlay();
    }
}
