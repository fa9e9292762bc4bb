/*
 * On timer completion cancels buttonHideTimer, then hides the play buttons unless loadTitleView2
 * is showing.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.model.TimerCallback;

class PlayButtonHideTask implements TimerCallback {
    final VodPlayController owner;

    PlayButtonHideTask(final VodPlayController controller) {
        owner = controller;
    }

    public void onComplete() {
        owner.buttonHideTimer.cancel();
        if (owner.loadTitleView2.getVisibility() != View.VISIBLE) {
            owner.showPlayButtons(false);
        }
    }
}
