package com.quadarix.live.play;

class HidePanelTask implements Runnable {
    final VodPlayController owner;

    HidePanelTask(final VodPlayController controller) {
        owner = controller;
    }

    public void run() {
        if (owner.isHorizontalMode) {
            // 4 is View.INVISIBLE, so the view keeps its layout space.
            owner.horizontalPauseView.setVisibility(4);
        } else {
            owner.setPauseViewVisibility(4);
        }
        owner.setPlayState(true, false);
    }
}
