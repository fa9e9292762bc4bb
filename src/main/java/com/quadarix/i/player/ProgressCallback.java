/*
 * Forwards progress updates to playCallback.onSeek as pos / 1000 with integer division, so 12345
 * becomes 12; onFinished does nothing.
 */
package com.quadarix.i.player;

import com.quadarix.baseView.play.PlaybackCallback;

class ProgressCallback implements PlaybackCallback {
    final BaseViewManager owner;

    ProgressCallback(BaseViewManager _owner) {
        owner = _owner;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void onProgressUpdate(int pos) {
        owner.playCallback.onSeek(pos / 1000);
    }
}
