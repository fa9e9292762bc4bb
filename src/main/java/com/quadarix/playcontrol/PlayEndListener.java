package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class PlayEndListener implements Callback {
    final BasePlayControl owner;

    PlayEndListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onComplete() {
        // Skipped only when a source change is in progress in on-demand mode. menuPending is set
        // after toggleMenu returns.
        if (!owner.changingSource || !owner.isOnDemand) {
            owner.scheduleMenuHide(false);
            owner.toggleMenu();
            owner.menuPending = true;
        }
    }
}
