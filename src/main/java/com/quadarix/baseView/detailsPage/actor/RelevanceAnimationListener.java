/*
 * When an animation ends, it clears the owner's animating state. A pending restore consumes its
 * flag and skips the focus animation, so each pending restore suppresses exactly one focus
 * animation; otherwise the focus animation starts.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.view.animation.Animation;

class RelevanceAnimationListener implements Animation.AnimationListener {

    final RelevancePosterLayoutView owner;

    RelevanceAnimationListener(RelevancePosterLayoutView v) {
        this.owner=v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.clearAnimating();
        if (this.owner.pendingRestore)
            this.owner.pendingRestore = false;
        else
            this.owner.startFocusAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
