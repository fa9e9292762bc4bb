/*
 * Completes a slide animation in ListPosterLayoutView. If the view is focused, it restores list
 * focus and updates the page state, refocuses the previous item when reset is enabled, and then
 * announces the page change.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class PosterSlideAnimListener implements Animation.AnimationListener {
    final ListPosterLayoutView view;

    PosterSlideAnimListener(ListPosterLayoutView view) {
        this.view = view;
    }


    @Override
    public void onAnimationStart(Animation anim) {
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        // An unfocused view ignores the end of the slide.
        if (this.view.focused) {
            this.view.lostFocus = true;
            this.view.setListFocus(true);
            this.view.changePageState(true);
            if (this.view.resetFocusSelect) {
                this.view.focusPreviousItem();
            }
            this.view.notifyPageChange();
        }
    }
}
