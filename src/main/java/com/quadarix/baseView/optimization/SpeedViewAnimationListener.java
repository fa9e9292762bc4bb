/*
 * Finishes a SpeedView animation: on end, currentAngle takes the targetAngle value and ready
 * becomes true, while start and repeat do nothing.
 */
package com.quadarix.baseView.optimization;

import android.view.animation.Animation;

class SpeedViewAnimationListener implements Animation.AnimationListener {
    final SpeedView speedView;

    SpeedViewAnimationListener(final SpeedView speedView) {
        this.speedView = speedView;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        speedView.currentAngle = speedView.targetAngle;
        speedView.ready = true;
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
