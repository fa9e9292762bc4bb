package com.quadarix.i.player;

class PauseExitLifecycle extends OverlayExitLifecycle {

    PauseExitLifecycle(PauseOverlay _owner) {
        super(_owner);
    }
}
