package com.quadarix.apprecommend;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The focus cover goes as the panel slides down on focus loss; the tile then fades back in.
 */
class SlideOutAnimationListener implements Animation.AnimationListener {
    final AppRecPosterView owner;
    private final AlphaAnimation alphaAnime;

    SlideOutAnimationListener(AppRecPosterView owner, AlphaAnimation alphaAnime) {
        this.owner = owner;
        this.alphaAnime = alphaAnime;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.cover.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.startAnimation(alphaAnime);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
