/*
 * Reacts to the end of the focus zoom on a LargeUniversalPosterView. In mode 1 it hides the shade
 * and the update label. In any other mode it asks the poster to fade the shade in, which that
 * method does only while the poster is still focused and has data.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ScaleAnimatorListener implements Animator.AnimatorListener {
    final LargeUniversalPosterView view;

    ScaleAnimatorListener(LargeUniversalPosterView run) {
        view = run;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if(view.mode == 1) {
            view.shadeView.setVisibility(View.INVISIBLE);
            view.updateProcessView.setVisibility(View.INVISIBLE);
        } else {
            view.showShadeAnimated();
        }

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
