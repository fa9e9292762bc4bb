/*
 * Hides the pause view that matches the current orientation mode, then resumes play through
 * setPlayState(true, false).
 */
package com.quadarix.live.play;

import android.view.View;

class HidePanelTask implements Runnable {
    final VodPlayController owner;

    HidePanelTask(final VodPlayController controller) {
        owner = controller;
    }

    public void run() {
        if (owner.isHorizontalMode) {
            // INVISIBLE keeps the view's layout space.
            owner.horizontalPauseView.setVisibility(View.INVISIBLE);
        } else {
            owner.setPauseViewVisibility(View.INVISIBLE);
        }
        // Play resumes in both modes, after the view is hidden.
        owner.setPlayState(true, false);
    }
}
