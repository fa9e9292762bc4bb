package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class LeftAnimationListener implements Animation.AnimationListener {
    final SettingLeft owner;

    LeftAnimationListener(SettingLeft instance) {
        owner = instance;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * The frame's layout params already hold the new row, so the finished slide is dropped.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        owner.focusMove.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
