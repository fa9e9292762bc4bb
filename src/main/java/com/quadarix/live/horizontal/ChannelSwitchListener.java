/*
 * Finishes a jump started by ChannelListLayout.selectChannel. On start it clears focus on the
 * previously selected view; on end it focuses the newly selected view and brings it to the front.
 * Either view may be unbound by then, and both lookups tolerate that.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

class ChannelSwitchListener implements Animation.AnimationListener {
    final ChannelListLayout owner;
    private final int channelIndex;
    /**
     * The index selected before the jump; channelIndex holds the new one.
     */
    private final int position;

    ChannelSwitchListener(ChannelListLayout owner, int position, int channelIndex) {
        this.owner = owner;
        this.position = position;
        this.channelIndex = channelIndex;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (this.owner.itemViewMap.contains(Integer.valueOf(this.position))) {
            ((ChannelInfoView) this.owner.itemViewMap.get(Integer.valueOf(this.position))).setFocusState(false, this.owner.visible);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ChannelInfoView v = (ChannelInfoView) this.owner.itemViewMap.get(Integer.valueOf(this.channelIndex));
        if (v != null) {
            v.setFocusState(true, this.owner.visible);
            v.bringToFront();
        }
    }
}
