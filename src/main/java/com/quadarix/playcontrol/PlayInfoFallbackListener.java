/*
 * Handles the fallback play-info result. State 2 resets the retries and builds the play list.
 * Other states set retryType 4 and retry through the progress timer until retryCount drops below
 * 0, then show the play error.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.StateCallback;

class PlayInfoFallbackListener implements StateCallback {
    final BasePlayControl owner;

    PlayInfoFallbackListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        --owner.retryCount;

        if (state == 2) {
            owner.retryCount = 1;
            owner.retryType = 0;
            owner.setupPlayList();
        } else {
            owner.retryType = 4;
            if (owner.retryCount < 0) {
                owner.retryCount = 1;
                owner.showPlayError(true);
            } else {
                owner.toggleProgressTimer(true);
            }
        }
    }
}
