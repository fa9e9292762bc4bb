/*
 * Hides PicShow's up and down arrows once the zoom-out animation ends, reaching them through the
 * PicShowAnimCallback that started it; start and repeat do nothing.
 */
package com.quadarix.baseView.cloud;

import android.view.View;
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
        // INVISIBLE keeps the space the arrows take in the layout.
        this.owner.picShow.upArrow.setVisibility(View.INVISIBLE);
        this.owner.picShow.downArrow.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
