/*
 * When an animation ends, it schedules the owner's animListener on the owner's scheduler with a
 * delay argument of 50; other events are ignored.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class SettingRightAnimListener implements Animation.AnimationListener {
    final SettingRight owner;

    SettingRightAnimListener(SettingRight instance){
        owner = instance;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.scheduler.schedule(50, owner.animListener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
