/*
 * Animation listener that, when an animation ends, selects episode 5 on the owning DetailPageView
 * and then refreshes its more text from isExpanded. The other callbacks do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

class PanelAnimatorListener implements Animator.AnimatorListener {
    final DetailPageView owner;

    PanelAnimatorListener(DetailPageView pageView) {
        super();
        owner = pageView;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.selectEpisode(5);
        owner.setMoreText(owner.isExpanded);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
