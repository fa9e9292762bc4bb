/*
 * Reacts to the focus frame's slide between two posters. At start it unfocuses the poster at the
 * old index and focuses the one at the new index, each only if attached. At end, if the poster row
 * holds focus, it shows the shadow and fades it in.
 */
package com.quadarix.subject;

import android.view.View;
import android.view.animation.Animation;

class MoveAnimationListener implements Animation.AnimationListener {
	private final int fromIndex;
	private final int toIndex;

	final RankSubjectView owner;

	MoveAnimationListener(RankSubjectView owner, int fromIndex, int toIndex) {
		this.owner = owner;
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (owner.itemCache.contains(fromIndex)) {
			((RankSubjectPosterView) owner.itemCache.get(fromIndex)).setFocused(
					false, owner, null);
		}

		// The target's focus follows owner.visible, so a hidden view leaves it unfocused.
		if (owner.itemCache.contains(toIndex)) {
			((RankSubjectPosterView) owner.itemCache.get(toIndex)).setFocused(
					owner.visible, owner, owner.getItem(toIndex));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.focusArea == owner.AREA_POSTER) {
			owner.shadowView.setVisibility(View.VISIBLE);
			owner.shadowView.startAnimation(owner.fadeInAnimation);
		}
	}
}
