/*
 * Finishes a one-step move started by ChannelListLayout.moveSelection once the highlight slide
 * runs. On start it hides the edit cursor unless the list is at the top and clears focus on the
 * old item. On end it shows the cursor only at offset 0, focuses the new item if it is still bound
 * and brings it to the front, so it draws above its neighbours.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

class ScrollSwitchListener implements Animation.AnimationListener {
    final ChannelListLayout owner;
    private final int fromIndex;
    private final int toIndex;

    ScrollSwitchListener(ChannelListLayout owner, int fromIndex, int toIndex) {
        this.owner = owner;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.owner.scrollOffset != 0) {
            this.owner.panel.setCursorVisible(false);
        }
        if (this.owner.itemViewMap.contains(Integer.valueOf(this.fromIndex))) {
            ((ChannelInfoView) this.owner.itemViewMap.get(Integer.valueOf(this.fromIndex))).setFocusState(false, this.owner.visible);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.panel.setCursorVisible(this.owner.scrollOffset == 0);
        ChannelInfoView v = (ChannelInfoView) this.owner.itemViewMap.get(Integer.valueOf(this.toIndex));
        if (v != null) {
            v.setFocusState(true, this.owner.visible);
            v.bringToFront();
        }
    }
}
