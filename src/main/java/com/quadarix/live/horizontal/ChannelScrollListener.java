package com.quadarix.live.horizontal;

import android.view.animation.Animation;

import com.quadarix.live.support.ProgramType;

/**
 * Applies row highlight changes around the focus background slide: the old row is dimmed at the
 * start and the new row is raised at the end.
 */
class ChannelScrollListener implements Animation.AnimationListener {
	final ChannelListController outer;
	private final int oldIndex;
	private final int newIndex;

	ChannelScrollListener(ChannelListController outer, int oldIndex, int newIndex) {
		this.outer = outer;
		this.oldIndex = oldIndex;
		this.newIndex = newIndex;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		ChannelItemView newItem = (ChannelItemView) outer.viewCache.get(newIndex);
		// Nothing happens when no view is cached for newIndex at the end.
		if (newItem != null) {
			newItem.updateState(outer.dataSource.isCurrentPlaying(newIndex), true, outer.visible);
			newItem.bringToFront();
			// The lock follows the same RECORD rule as the non-animated path in moveFocus.
			if (ProgramType.RECORD == newItem.getType())
				outer.dataSource.setLocked(true);
			else
				outer.dataSource.setLocked(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (outer.viewCache.contains(oldIndex)) {
			ChannelItemView oldItem = (ChannelItemView) outer.viewCache.get(oldIndex);
			oldItem.updateState(outer.dataSource.isCurrentPlaying(oldIndex), false, outer.visible);
		}
	}
}
