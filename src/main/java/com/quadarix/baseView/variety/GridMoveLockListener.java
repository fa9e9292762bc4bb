/*
 * Sets gridView.animating to true when the attached animation starts and back to false when it
 * ends, so readers of the flag see a movement in progress. Cancel and repeat events leave the flag
 * untouched.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class GridMoveLockListener implements Animator.AnimatorListener {
    final NewGridView gridView;

    GridMoveLockListener(NewGridView gridView) {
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
