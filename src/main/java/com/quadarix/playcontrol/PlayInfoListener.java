/*
 * Handles the play-info result. On state 2 it stores DataManager's play info and builds the play
 * list; otherwise it retries through the progress timer before showing a play error with retryType
 * 1.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;

class PlayInfoListener implements StateCallback {
    final BasePlayControl owner;

    PlayInfoListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onStateChanged(int state) {
        LogReporter.logDebug(owner.logTag, "playInfo result:" + state);
        // Each result costs one retry. Starting from retryCount 1, the first failure leaves 0 and
        // starts the timer, and the second leaves -1 and shows the error with the count restored
        // to 1.
        --owner.retryCount;

        if (state == 2) {
            owner.retryCount = 1;
            owner.retryType = 0;
            owner.detailInfo = DataManager.getInstance().getPlayInfo();
            if (owner.detailInfo.playList.size() > 0) {
                owner.setupPlayList();
            } else {
                owner.retryType = 1;
                owner.showPlayError(true);
            }
        } else {
            owner.retryType = 1;
            if (owner.retryCount < 0) {
                owner.retryCount = 1;
                owner.showPlayError(true);
            } else {
                owner.toggleProgressTimer(true);
            }
        }
    }
}
