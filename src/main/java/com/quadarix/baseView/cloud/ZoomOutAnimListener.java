package com.quadarix.baseView.cloud;

import android.view.animation.Animation;

class ZoomOutAnimListener implements Animation.AnimationListener {
    final PicShowAnimCallback owner;

    ZoomOutAnimListener(PicShowAnimCallback picShowAnimCallback) {
        this.owner = picShowAnimCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The arrows are set INVISIBLE, not GONE, so they keep their layout space after the
        // zoom-out.
        this.owner.picShow.upArrow.setVisibility(4);
        this.owner.picShow.downArrow.setVisibility(4);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
