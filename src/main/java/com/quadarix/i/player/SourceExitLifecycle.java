package com.quadarix.i.player;

class SourceExitLifecycle extends OverlayExitLifecycle {

    SourceExitLifecycle(SourceOverlay _owner) {
        super(_owner);
    }
}
