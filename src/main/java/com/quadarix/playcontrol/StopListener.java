/*
 * On completion, cancels the tip timer and hides the loading indicator, clearing
 * showLoadingEnabled so later checks treat loading as off.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class StopListener implements Callback {
    final BasePlayControl owner;

    StopListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        owner.tipTimer.cancel();

        owner.showLoadingEnabled = false;
        owner.showLoading(false);
    }
}
