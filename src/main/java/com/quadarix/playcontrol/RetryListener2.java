package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class RetryListener2 implements Callback {
    final BasePlayControl owner;

    RetryListener2(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // scheduleRetry(false) is called before retryPlay.
        owner.toggleProgressTimer(false);
        owner.setRetryPlay();
    }
}
