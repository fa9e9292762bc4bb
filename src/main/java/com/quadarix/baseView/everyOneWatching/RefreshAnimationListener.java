/*
 * Animation callback that rebuilds the poster layout view's focus layout each time an animation
 * finishes; start and repeat events do nothing.
 */
package com.quadarix.baseView.everyOneWatching;

import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {
    final EveryOneWatchingPosterLayoutView view;


    RefreshAnimationListener(EveryOneWatchingPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.refreshFocusLayout();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
