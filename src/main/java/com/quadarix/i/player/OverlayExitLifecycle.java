package com.quadarix.i.player;

import com.quadarix.baseView.play.PlayLifecycle;

abstract class OverlayExitLifecycle implements PlayLifecycle {
    final BaseViewManager owner;

    OverlayExitLifecycle(BaseViewManager _owner) {
        owner = _owner;
    }

    /**
     * When the exit view shows, exit is requested. Hide, reset and release do nothing.
     */
    @Override
    public void onShow() {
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
