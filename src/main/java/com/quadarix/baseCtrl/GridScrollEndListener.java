/*
 * Animation listener that, when an animation ends, calls its PromptDialogView's updateArrowFocus
 * with the dialog's appliedKeyEvent and pageIndex as they stand at that moment.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class GridScrollEndListener implements Animation.AnimationListener {
    final PromptDialogView owner;

    GridScrollEndListener(PromptDialogView instance){
        owner = instance;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.updateArrowFocus(owner.appliedKeyEvent, owner.pageIndex, true);

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
