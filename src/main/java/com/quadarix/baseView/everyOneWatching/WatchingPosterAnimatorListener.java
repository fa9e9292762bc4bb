/*
 * Listens to the property animation that WatchingPosterView.setFocus runs when a poster gains
 * focus. When that animation ends, it moves the poster on to its startFadeIn step.
 */
package com.quadarix.baseView.everyOneWatching;

import com.nineoldandroids.animation.Animator;

class WatchingPosterAnimatorListener implements Animator.AnimatorListener {
    final WatchingPosterView owner;

    WatchingPosterAnimatorListener(WatchingPosterView v) {
        owner = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Gravity type 1 is the centred-title case set in bindProgram; those posters skip
        // startFadeIn.
        if (owner.gravityType != 1) {
            owner.startFadeIn();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
