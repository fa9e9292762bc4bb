/*
 * Finishes a highlight slide in SectionListView. When the animation ends it styles the newly
 * selected item through notifySelected and then clears locked. It never touches animating, so
 * highlight slides on their own never block further moves.
 */
package com.quadarix.baseView.variety;

import com.nineoldandroids.animation.Animator;

class SelectionSettleListener implements Animator.AnimatorListener {
    final SectionListView sectionList;

    SelectionSettleListener(SectionListView sectionListView) {
        this.sectionList = sectionListView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        sectionList.notifySelected();

        sectionList.locked = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
