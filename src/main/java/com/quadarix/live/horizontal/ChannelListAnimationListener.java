/*
 * Listens to the highlight slide that ChannelListPanel.moveFocus starts. When the slide starts,
 * the row at fromIndex loses its highlight; when it ends, the row at toIndex gains it and is
 * brought to the front. Both rows are looked up in the panel's view cache as each event fires, and
 * both use the panel's visible flag as it stands at that moment.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

class ChannelListAnimationListener
implements Animation.AnimationListener {
    private final int fromIndex;
    final ChannelListPanel owner;
    private final int toIndex;

    ChannelListAnimationListener(ChannelListPanel channelListPanel, int fromIndex, int toIndex) {
        this.owner = channelListPanel;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ChannelTextView channelTextView = (ChannelTextView)this.owner.viewCache.get(this.toIndex);
        channelTextView.setHighlighted(true, this.owner.visible);
        channelTextView.bringToFront();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        ((ChannelTextView)this.owner.viewCache.get(this.fromIndex)).setHighlighted(false, this.owner.visible);
    }
}
