/*
 * Animation callback that, when an animation ends while the poster layout view still holds focus,
 * hands focus back to its list and refreshes paging.
 */
package com.quadarix.baseView.everyOneWatching;

import android.view.animation.Animation;

class FocusAnimationListener implements Animation.AnimationListener {

    final EveryOneWatchingPosterLayoutView view;

    FocusAnimationListener(EveryOneWatchingPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // When focus has already moved elsewhere nothing is changed, so an animation that ends
        // late leaves the view's focus state alone.
        if (view.hasFocus) {
            view.lostFocus = true;
            view.setListFocus(true);
            view.tryChangePage(true);
            if (view.resetFocusSelect) {
                view.focusLastItemOfPage();
            }
            view.notifyFocusChanged();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
