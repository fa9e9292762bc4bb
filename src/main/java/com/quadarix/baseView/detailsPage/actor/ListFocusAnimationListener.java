/*
 * When the focus animation ends, it turns list focus back on for the owner and then applies a
 * reset that was deferred through pendingReset. Start and repeat do nothing, so focus returns only
 * after the animation finishes.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.view.animation.Animation;

class ListFocusAnimationListener implements Animation.AnimationListener {

    final RelevancePosterLayoutView owner;

    ListFocusAnimationListener(RelevancePosterLayoutView v) {
        this.owner=v;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.setListFocus(true);
        if (this.owner.pendingReset)
            this.owner.applyPendingReset();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
