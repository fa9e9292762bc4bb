/*
 * Holds gridView.animating true from the start to the end of the animation it is attached to, so
 * code that reads the flag can tell an animation is running. A cancel event leaves the flag as it
 * is.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class GridFlipLockListener implements Animator.AnimatorListener {
    final NewGridView gridView;

    GridFlipLockListener(NewGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        gridView.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        gridView.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
