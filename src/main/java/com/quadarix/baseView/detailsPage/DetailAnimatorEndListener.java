/*
 * After an Animator on VarietyDetailRightView ends, refreshes the more button's text from that
 * view's expanded flag; cancel, repeat and start do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

class DetailAnimatorEndListener implements Animator.AnimatorListener
{
    final VarietyDetailRightView host;

    DetailAnimatorEndListener(VarietyDetailRightView detailRightView)
    {
        this.host = detailRightView;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        this.host.setMoreButtonText(this.host.expanded);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
