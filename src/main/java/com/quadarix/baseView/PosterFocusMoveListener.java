package com.quadarix.baseView;

import android.view.animation.Animation;

/**
 * When the focus frame's slide ends, the select image is shown on the new cell.
 */
class PosterFocusMoveListener implements Animation.AnimationListener {
    final ListPosterLayoutView view;

    PosterFocusMoveListener(ListPosterLayoutView view) {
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
