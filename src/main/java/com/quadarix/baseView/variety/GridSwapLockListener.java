/*
 * Keeps gridView.animating raised while the attached animation runs and lowers it when the
 * animation ends. The empty cancel and repeat handlers never change the flag, so readers rely on
 * the end event.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class GridSwapLockListener implements Animator.AnimatorListener {
    final NewGridView gridView;

    GridSwapLockListener(NewGridView gridView) {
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
