/*
 * Keeps episodeView's shade image in step with an animation. It hides the image when the animation
 * starts and, at the end, moves it to the translation given at construction. The image is shown
 * again only when rightVisible is false and gridFocused is true; the grid then restores its
 * focused selection.
 */
package com.quadarix.baseView.variety;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

class EpisodeMoveAnimListener implements Animator.AnimatorListener{
    final EpisodeView episodeView;
    private final int translationX;
    private final int translationY;

    EpisodeMoveAnimListener(EpisodeView view, int translationX, int translationY) {
        episodeView = view;
        this.translationX = translationX;
        this.translationY = translationY;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        episodeView.shadeImage.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The translation is applied even when the shade stays hidden, so it is already in place
        // when shown later.
        ViewHelper.setTranslationX(episodeView.shadeImage, translationX);
        ViewHelper.setTranslationY(episodeView.shadeImage, translationY);

        if (!episodeView.rightVisible && episodeView.gridFocused) {
            episodeView.shadeImage.setVisibility(View.VISIBLE);
            episodeView.gridView.requestFocusSelection();
        }

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
