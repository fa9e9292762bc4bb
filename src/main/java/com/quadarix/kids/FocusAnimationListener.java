/*
 * Animation listener that ignores start and repeat events and, when the animation ends, sets the
 * item it was built with to state 1.
 */
package com.quadarix.kids;

import android.view.animation.Animation;

import com.quadarix.baseCtrl.support.ListItem;

class FocusAnimationListener implements
		Animation.AnimationListener {
	final KidsChannelItemAdapter owner;

	private final ListItem item;

	FocusAnimationListener(KidsChannelItemAdapter owner, ListItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		item.setState(1);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
