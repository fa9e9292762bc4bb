/*
 * Animation listener that, when an animation ends, refreshes the owning DetailPageView's more text
 * from its isExpanded flag. The cancel, repeat and start callbacks do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

class EndAnimatorListener implements Animator.AnimatorListener {
    final DetailPageView owner;

    EndAnimatorListener(DetailPageView pageView) {
        super();
        owner = pageView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.setMoreText(owner.isExpanded);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
