package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class FocusMoveAnimationListener implements Animation.AnimationListener {
    final SettingAccountLeft owner;

    FocusMoveAnimationListener(SettingAccountLeft instance) {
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
