/*
 * Updates the edit cursor around the container slide started by ChannelListLayout.selectChannel.
 * It hides the cursor for the slide unless the list is at the top, and at the end shows it only
 * when scrollOffset is 0. scrollOffset already holds the target offset when these run.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

class ScrollEndListener implements Animation.AnimationListener {
    final ChannelListLayout owner;

    ScrollEndListener(ChannelListLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.owner.scrollOffset != 0) {
            this.owner.panel.setCursorVisible(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.panel.setCursorVisible(this.owner.scrollOffset == 0);
    }
}
