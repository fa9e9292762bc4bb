/*
 * Logs each lifecycle event of a nineoldandroids focus-border animation under the "focusBorder"
 * tag, one debug line per start, repeat, end or cancel, and changes no view state; it keeps the
 * SearchResultCategory passed to its constructor.
 */
package com.quadarix.baseView.searchPage;

import android.util.Log;

import com.nineoldandroids.animation.Animator;

class FocusBorderAnimatorListener implements Animator.AnimatorListener {
    final SearchResultCategory category;

    FocusBorderAnimatorListener(SearchResultCategory category) {
        this.category = category;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        Log.d("focusBorder", "onAnimationCancel");
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        Log.d("focusBorder", "onAnimationEnd");
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        Log.d("focusBorder", "onAnimationRepeat");
    }

    @Override
    public void onAnimationStart(Animator animator) {
        Log.d("focusBorder", "onAnimationStart");
    }
}
