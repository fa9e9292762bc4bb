/*
 * When an animation ends, it schedules the owner's animListener on the owner's scheduler with a
 * delay argument of 500; start and repeat events are ignored.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class SettingPlayRightAnimListener implements Animation.AnimationListener{
    final SettingPlayRight owner;

    SettingPlayRightAnimListener(SettingPlayRight instance){
        owner = instance;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.scheduler.schedule(500, owner.animListener);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
