package com.quadarix.apprecommend;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Once the panel has slid up on focus, the focus cover fades in.
 */
class FocusChangeListener implements Animation.AnimationListener {
    final AppRecPosterView owner;
    private final AlphaAnimation alphaAnime;

    FocusChangeListener(AppRecPosterView owner, AlphaAnimation alphaAnime) {
        this.owner = owner;
        this.alphaAnime = alphaAnime;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.cover.setVisibility(View.VISIBLE);
        owner.cover.startAnimation(alphaAnime);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
