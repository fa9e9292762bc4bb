package com.quadarix.baseView.searchPage;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

/**
 * Only logs each animator event under the focusBorder tag. No state changes.
 */
class FocusBorderAnimatorListener implements Animator.AnimatorListener {
    final SearchResultCategory category;

    FocusBorderAnimatorListener(SearchResultCategory category) {
        this.category = category;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {
        Log.d("focusBorder", "onAnimationCancel");
    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        Log.d("focusBorder", "onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {
        Log.d("focusBorder", "onAnimationRepeat");
    }

    @Override
    public void onAnimationStart(Animator arg0) {
        Log.d("focusBorder", "onAnimationStart");
    }
}
