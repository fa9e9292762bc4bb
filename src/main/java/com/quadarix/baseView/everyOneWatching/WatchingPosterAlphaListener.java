/*
 * Forwards the end of a platform view animation to startFadeIn on the WatchingPosterView it was
 * built with; start and repeat events do nothing.
 */
package com.quadarix.baseView.everyOneWatching;

import android.view.animation.Animation;

class WatchingPosterAlphaListener implements Animation.AnimationListener {
    final WatchingPosterView owner;

    WatchingPosterAlphaListener(WatchingPosterView v) {
        this.owner = v;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    //如果动画正常结束，则开始 startFadeIn
        owner.startFadeIn();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
