/*
 * Animation listener that shows the poster view's selection image when a fade animation ends;
 * start and repeat events are ignored.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class PosterFadeAnimListener implements Animation.AnimationListener {
    final ListPosterLayoutView view;

    PosterFadeAnimListener(ListPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        this.view.showSelectImage();
    }
}
