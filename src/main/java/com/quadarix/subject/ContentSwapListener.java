/*
 * Runs when the detail panel finishes fading out. It writes the owner's current item into the
 * title, subtitle and description views and fades the panel back in, or clears the texts when
 * there is no item.
 */
package com.quadarix.subject;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

/*
 * 切换新的简介
 */
class ContentSwapListener implements Animator.AnimatorListener {

    final SubjectDetailView owner;

    ContentSwapListener(SubjectDetailView owner)
    {
        this.owner = owner;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Reads owner.info only when the fade ends, so the item bound last is the one shown.
        if (owner.info != null) {
            owner.titleView.setText(owner.info.title);
            owner.subtitleView.setText(owner.info.subtitle);
            owner.descView.setText(owner.info.description);
            ViewPropertyAnimator.animate(owner.container).alpha(1.0f).setDuration(300).setListener(owner.showListener).start();
        }
        else {
            // With no item, no fade-in starts, so the panel stays at the 0.1 alpha set by the
            // fade-out.
            owner.titleView.setText("");
            owner.subtitleView.setText("");
            owner.descView.setText("");
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }
}
