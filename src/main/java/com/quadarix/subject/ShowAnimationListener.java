package com.quadarix.subject;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;

/*
 * 新的简介显示完毕
 */
class ShowAnimationListener implements Animator.AnimatorListener {

    final SubjectDetailView owner;

    ShowAnimationListener(SubjectDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * Leaves the new text fully shown, also when the fade was cut short.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        ViewHelper.setAlpha(owner.container, 1.0f);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
