/*
 * When the exit view shows, stops the QR tip timer and calls playCallback.onStart, each only if
 * set; the hide, reset and release callbacks do nothing.
 */
package com.quadarix.i.player;

import com.quadarix.baseView.play.PlayLifecycle;

class ExitListenerAdapter implements PlayLifecycle {
    final DanmuViewManager owner;

    ExitListenerAdapter(DanmuViewManager _owner) {
        owner = _owner;
    }

    @Override
    public void onShow() {
        if (owner.codeTimer != null) {
            owner.codeTimer.cancel();
        }
        if (owner.playCallback != null) {
            owner.playCallback.onStart();
        }
    }

    @Override
    public void onHide() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {

    }
}
