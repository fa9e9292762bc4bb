package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class LeftAnimationListener implements Animation.AnimationListener {
    final View frame;

    LeftAnimationListener(View frame) {
        this.frame = frame;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The frame's layout params already hold the new row, so the finished slide is dropped.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        frame.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
