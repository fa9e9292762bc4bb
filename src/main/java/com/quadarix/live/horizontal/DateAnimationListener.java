/*
 * Listener that DatePanel attaches to the date highlight slide. When the slide starts, the item at
 * fromIndex loses its highlight; when it ends, the item at toIndex gains it. Each uses the panel's
 * visible flag read at that moment.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

class DateAnimationListener
implements Animation.AnimationListener {
    final DatePanel owner;
    private final int fromIndex;
    private final int toIndex;

    DateAnimationListener(DatePanel datePanel, int fromIndex, int toIndex) {
        this.owner = datePanel;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.dateItems[this.toIndex].setHighlighted(true, this.owner.visible);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.dateItems[this.fromIndex].setHighlighted(false, this.owner.visible);
    }
}
