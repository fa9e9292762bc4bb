/*
 * Finishes the hint fade that the handler starts for message 0. When the animation ends it makes
 * the page's move-left message invisible, so the hint does not snap back to full opacity. Start
 * and repeat do nothing.
 */
package com.quadarix.page;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final AnimHandler owner;

    HideAnimationListener(AnimHandler handler) {
        owner = handler;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.moveLeftMsg.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
