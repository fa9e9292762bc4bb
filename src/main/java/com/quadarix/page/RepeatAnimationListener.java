/*
 * Repeats the move-left icon's slide while the page's maxVisibleItems counter, decremented at each
 * end, stays above zero. Once the counter reaches zero, it sends message 0 to the page's handler
 * after 3000 ms. Example: a counter of 3 gives two more slides after the first.
 */
package com.quadarix.page;

import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Chains repeated slide animations for the move-left icon. */
class RepeatAnimationListener implements Animation.AnimationListener {
    private final TranslateAnimation slideAnimation;
    final AllDetailPageActivity owner;

    RepeatAnimationListener(AllDetailPageActivity page, TranslateAnimation anim) {
        owner = page;
        slideAnimation = anim;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.maxVisibleItems = owner.maxVisibleItems - 1;
        if (owner.maxVisibleItems > 0) {
            owner.moveLeftIcon.startAnimation(slideAnimation);
        } else {
            Message hideMsg = new Message();
            hideMsg.what = 0;
            owner.handler.sendMessageDelayed(hideMsg, 3000L);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
