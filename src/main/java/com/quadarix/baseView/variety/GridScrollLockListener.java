/*
 * Marks gridView as animating for the whole run of the attached animation: true on start, false on
 * end. Cancel and repeat callbacks do nothing, so only the end event clears the flag.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class GridScrollLockListener implements Animator.AnimatorListener {
    final NewGridView gridView;

    GridScrollLockListener(NewGridView gridView) {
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
