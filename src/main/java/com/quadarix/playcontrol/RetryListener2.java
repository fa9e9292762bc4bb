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
        // toggleProgressTimer(false) is called before setRetryPlay.
        owner.toggleProgressTimer(false);
        owner.setRetryPlay();
    }
}
