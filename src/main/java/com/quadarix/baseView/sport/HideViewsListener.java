/*
 * Animation listener that, once an animation ends, makes the upArrow and downArrow of the given
 * PicStoreCallback's picStoreShow invisible. Start and repeat events are ignored, and INVISIBLE
 * keeps their layout space.
 */
package com.quadarix.baseView.sport;

import android.view.View;
import android.view.animation.Animation;

class HideViewsListener implements Animation.AnimationListener {
    final PicStoreCallback panel;

    HideViewsListener(PicStoreCallback panel) {
        this.panel = panel;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.picStoreShow.upArrow.setVisibility(View.INVISIBLE);
        panel.picStoreShow.downArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
