/*
 * Animator listener for an AlbumItemView that turns on the view's background when an animation
 * ends, but only if the view is still focused; start, cancel and repeat are ignored.
 */
package com.quadarix.baseView.cloud;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class FadeAnimListener implements AnimatorListener {
    final AlbumItemView owner;

    FadeAnimListener(AlbumItemView albumItemView) {
        this.owner = albumItemView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Checking focus at the end keeps the background off if focus left during the animation.
        if (this.owner.focused) {
            this.owner.setBackgroundVisible(true);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
