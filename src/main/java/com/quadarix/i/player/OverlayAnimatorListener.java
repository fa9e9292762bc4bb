/*
 * Clears the owner's animating flag when an animation ends; the other animator events are ignored,
 * so only onAnimationEnd resets the flag.
 */
package com.quadarix.i.player;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class OverlayAnimatorListener implements AnimatorListener {
    final BaseViewManager owner;

    OverlayAnimatorListener(BaseViewManager _owner) {
        owner = _owner;
    }

    @Override
    public void onAnimationCancel(Animator animator) {}

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {}

    @Override
    public void onAnimationStart(Animator animator) {}
}
