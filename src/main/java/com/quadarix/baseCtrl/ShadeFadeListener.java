/*
 * When the animation it listens to ends, asks the LargeUniversalPosterView to run its shade
 * fade-in again. That call does nothing unless the poster is focused, has data and is not media
 * type 4 or 10.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class ShadeFadeListener implements Animation.AnimationListener {
    final LargeUniversalPosterView view;

    ShadeFadeListener(LargeUniversalPosterView posterView) {
        view = posterView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.showShadeAnimated();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
