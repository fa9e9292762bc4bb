/*
 * When a poster animation ends, refreshes the select frame of the actor poster layout and then
 * shows its select image; start and repeat events do nothing.
 */
package com.quadarix.baseView.searchPage;

import android.view.animation.Animation;

class PosterAnimationListener implements Animation.AnimationListener {
    final SearchResultActorListPosterLayoutView posterLayout;

    PosterAnimationListener(SearchResultActorListPosterLayoutView layout) {
        posterLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        posterLayout.updateSelectFrame();
        posterLayout.showSelectImage();
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}
