package com.quadarix.baseView;

import android.view.animation.Animation;

/**
 * Shows the selection image once the fade animation ends.
 */
class PosterFadeAnimListener implements Animation.AnimationListener {
    final ListPosterLayoutView view;

    PosterFadeAnimListener(ListPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        this.view.showSelectImage();
    }
}
