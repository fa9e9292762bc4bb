package com.quadarix.kids;

import com.nineoldandroids.animation.Animator;

/**
 * Applies a row's text and icon state at the right point of its scale animation. The dimmed state
 * is applied when shrinking starts, and the highlighted state when growing ends.
 */
class KidsAnimatorListener implements Animator.AnimatorListener {
    final KidsAnimGridView owner;
    private boolean focused;
    private int position;
    private boolean fromSelected;

    public KidsAnimatorListener(KidsAnimGridView animGridView, int position, boolean focused, boolean fromSelected) {
        owner = animGridView;
        this.position = position;
        this.fromSelected = fromSelected;
        this.focused = focused;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Either flag being true means the row ends up highlighted, so its look changes only once
        // the grow animation finishes.
        if (focused || fromSelected) {
            owner.scroller.updateItemState(position, focused, fromSelected);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // With both flags false the row dims at once, while it shrinks.
        if (!focused && !fromSelected) {
            owner.scroller.updateItemState(position, focused, fromSelected);
        }
    }
}
