/*
 * Attached by SectionListView.movePrevious to the container's page scroll. While the scroll runs
 * it marks the list as animating, so moveNext, movePrevious and setDirectSelection do nothing; at
 * the end it clears both animating and locked.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class SectionBackwardListener implements Animator.AnimatorListener{
    final SectionListView sectionList;

    SectionBackwardListener(SectionListView sectionListView) {
        this.sectionList = sectionListView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        sectionList.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sectionList.locked = false;
        sectionList.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
