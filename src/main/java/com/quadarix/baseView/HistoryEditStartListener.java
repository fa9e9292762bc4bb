/*
 * Recolours the history edit view's labels during an animation. At start the delete label turns a
 * partly transparent 0xB2 alpha shade, and at end the edit label turns fully opaque in the same
 * colour.
 */
package com.quadarix.baseView;

import com.nineoldandroids.animation.Animator;

class HistoryEditStartListener implements Animator.AnimatorListener {

    final HistoryCollectEditView view;

    HistoryEditStartListener(HistoryCollectEditView historyCollectEditView) {
        view = historyCollectEditView;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.editText.setTextColor(0xFFEFEFEF);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
        view.deleteText.setTextColor(0xB2EFEFEF);
    }
}
