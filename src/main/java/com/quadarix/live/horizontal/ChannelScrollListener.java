/*
 * Carries the old and new indices of one focus move. When the focus background's slide starts, it
 * dims the old item. When the slide ends, it highlights and raises the new item and uses its type
 * to set the navigator lock.
 */
package com.quadarix.live.horizontal;

import android.view.animation.Animation;

import com.quadarix.live.support.ProgramType;

class ChannelScrollListener implements Animation.AnimationListener {
	final ChannelListController owner;
	private final int oldIndex;
	private final int newIndex;

	ChannelScrollListener(ChannelListController owner, int oldIndex, int newIndex) {
		this.owner = owner;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ChannelItemView newItem = (ChannelItemView) owner.viewCache.get(newIndex);
		// If the new index has no attached view when the animation ends, its state and the lock
		// are left unchanged.
		if (newItem != null) {
			newItem.updateState(owner.dataSource.isCurrentPlaying(newIndex), true, owner.visible);
			newItem.bringToFront();
			if (ProgramType.RECORD == newItem.getType())
				owner.dataSource.setLocked(true);
			else
				owner.dataSource.setLocked(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (owner.viewCache.contains(oldIndex)) {
			ChannelItemView oldItem = (ChannelItemView) owner.viewCache.get(oldIndex);
			oldItem.updateState(owner.dataSource.isCurrentPlaying(oldIndex), false, owner.visible);
		}
	}
}
