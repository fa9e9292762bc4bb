/*
 * When an animation ends while the exit live view's focusIndex is 1 or more, this listener shows
 * the view's shadow and starts its fade animation. Start and repeat events are ignored.
 */
package com.quadarix.baseView;

import android.view.View;
import android.view.animation.Animation;

class ExitLiveAnimListener implements Animation.AnimationListener {

    final ExitLiveView view;

    ExitLiveAnimListener(ExitLiveView exitLiveView) {
        view = exitLiveView;
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if (view.focusIndex >= 1) {
            view.shadowView.setVisibility(View.VISIBLE);
            view.shadowView.startAnimation(view.fadeAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
