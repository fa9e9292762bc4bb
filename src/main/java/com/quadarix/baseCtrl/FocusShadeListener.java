/*
 * Listens to the shade fade-in of a LargeUniversalPosterView. When the fade ends, it restores the
 * normal shade background if the poster lost focus while the fade was running. Start and repeat
 * events are ignored.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

import com.dralavan.moa.R;

class FocusShadeListener implements Animation.AnimationListener {
    final LargeUniversalPosterView view;

    FocusShadeListener(LargeUniversalPosterView posterView) {
        view = posterView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if(!view.focused) {
            view.shadeView.setBackgroundResource(R.drawable.universal_poster_shade_normal);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
