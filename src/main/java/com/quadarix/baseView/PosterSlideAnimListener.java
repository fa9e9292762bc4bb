package com.quadarix.baseView;

import android.view.animation.Animation;

/**
 * When a slide ends while the view is focused, this restores list focus and page state and
 * refocuses the previous item if requested. It announces the page change last.
 */
class PosterSlideAnimListener implements Animation.AnimationListener {
    final ListPosterLayoutView view;

    PosterSlideAnimListener(ListPosterLayoutView view) {
        this.view = view;
    }


    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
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
