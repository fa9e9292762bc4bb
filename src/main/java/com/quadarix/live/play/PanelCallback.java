package com.quadarix.live.play;

import com.quadarix.model.Callback;

class PanelCallback implements Callback {
    final VodPlayController owner;

    PanelCallback(final VodPlayController controller) {
        owner = controller;
    }

    /**
     * Stops the hide timer, then shows the play buttons only while loadTitleView2 is not visible
     * (0 is VISIBLE).
     */
    public void onComplete() {
        owner.hideTimer2.cancel();
        if (owner.loadTitleView2.getVisibility() != 0) {
            owner.showPlayButtons(false);
        }
    }
}
