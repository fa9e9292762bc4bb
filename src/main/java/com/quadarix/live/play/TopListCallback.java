package com.quadarix.live.play;

import com.quadarix.helper.PlayEvent;
import com.quadarix.helper.StateCallback;

class TopListCallback implements StateCallback {
    final VodPlayController owner;

    TopListCallback(final VodPlayController controller) {
        owner = controller;
    }

    /**
     * Only state 2 moves on to the next item. Every other state ends playback with playError.
     */
    public void onStateChanged(int state) {
        if (state == 2) {
            owner.playNextInTopList();
        } else {
            owner.exitPlay(PlayEvent.playError);
        }
    }
}
