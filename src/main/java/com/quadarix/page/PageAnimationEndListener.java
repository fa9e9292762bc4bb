/*
 * Ends an animation on RetrievalPage: when it finishes, the page's animating flag is cleared and
 * the focused sort entry is set to item state 1.
 */
package com.quadarix.page;

import android.view.animation.Animation;

class PageAnimationEndListener implements Animation.AnimationListener {
    final RetrievalPage owner;

    PageAnimationEndListener(RetrievalPage page) {
        owner = page;
    }

    public void onAnimationEnd(Animation animation) {
        owner.animating = false;
        owner.sortList.setItemState(owner.focusedSort, 1);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
