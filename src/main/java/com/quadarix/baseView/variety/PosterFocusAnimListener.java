/*
 * After the scale animation ends, brightens the poster title to opaque near-white, but only if the
 * poster is still focused. A tile that lost focus during the animation keeps its dimmed title.
 */
package com.quadarix.baseView.variety;

import android.view.animation.Animation;

class PosterFocusAnimListener implements Animation.AnimationListener {
    final DocumentaryPosterView posterView;

    PosterFocusAnimListener(DocumentaryPosterView view) {
        posterView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if (posterView.focused)
            posterView.titleView.setTextColor(0xffefefef);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
