/*
 * Attached by SectionListView.moveNext when selection reaches a multiple of 8. It raises animating
 * while the container scrolls a page, so further moves do nothing, and when the scroll ends it
 * clears animating and locked.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class SectionForwardListener implements Animator.AnimatorListener{
    final SectionListView sectionList;

    SectionForwardListener(SectionListView sectionListView) {
        this.sectionList = sectionListView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        sectionList.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sectionList.animating = false;
        sectionList.locked = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
