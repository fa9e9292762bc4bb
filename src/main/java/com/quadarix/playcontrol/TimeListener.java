/*
 * On completion, shows the player's current network speed in the view, and does nothing while the
 * view is null.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class TimeListener implements Callback {
    final BasePlayControl owner;

    TimeListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        if (owner.view != null) {
            owner.view.showMessage(owner.playManager.getNetworkSpeed());
        }
    }
}
