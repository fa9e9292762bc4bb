/*
 * When an animation ends, starts a 100 ms accelerating slide of the detail layout. The slide runs
 * from a scaled 50-unit x offset back to 0, with fill-after set. Start and repeat do nothing.
 */
package com.quadarix.page;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quadarix.helper.ViewScaler;

class SlideInAnimationListener implements Animation.AnimationListener {
    final AllDetailPageActivity owner;

    SlideInAnimationListener(AllDetailPageActivity page) {
        owner = page;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        TranslateAnimation retreatAnim = new TranslateAnimation(ViewScaler.scaleUniform(50),
                0.0F, 0.0F, 0.0F);
        retreatAnim.setDuration(100L);
        retreatAnim.setFillAfter(true);
        retreatAnim.setInterpolator(new AccelerateInterpolator());
        owner.detailLayout.startAnimation(retreatAnim);
        owner.detailLayout.clearAnimation();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
