/*
 * When an Animator on VarietyDetailRightView ends, calls updateIntroStyle(5) on it and then
 * refreshes the more button's text from its expanded flag; the other callbacks do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;

class DetailAnimatorResetListener implements Animator.AnimatorListener
{
    final VarietyDetailRightView host;

    DetailAnimatorResetListener(VarietyDetailRightView detailRightView)
    {
        this.host = detailRightView;
    }

    public void onAnimationCancel(Animator animator)
    {
    }

    public void onAnimationEnd(Animator animator)
    {
        this.host.updateIntroStyle(5);
        this.host.setMoreButtonText(this.host.expanded);
    }

    public void onAnimationRepeat(Animator animator)
    {
    }

    public void onAnimationStart(Animator animator)
    {
    }
}
