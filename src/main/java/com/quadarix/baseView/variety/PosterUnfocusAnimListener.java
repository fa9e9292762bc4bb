package com.quadarix.baseView.variety;

import android.view.animation.Animation;

/**
 * Dims the title at the end only if the poster is still unfocused, so a refocus during the
 * animation keeps the bright color.
 */
class PosterUnfocusAnimListener implements Animation.AnimationListener {
    final DocumentaryPosterView posterView;

    PosterUnfocusAnimListener(DocumentaryPosterView view) {
        posterView = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationEnd(Animation animation) {
        if (!posterView.focused)
            posterView.titleView.setTextColor(0x81efefef);
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
