/*
 * When a theme tile's zoom-in ends, it hides the unfocused title and shows the focused one.
 * ThemePosterView.animateFocus creates a new instance for each focus animation.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ThemeFocusEndListener implements Animator.AnimatorListener{

	final ThemePosterView owner;

	ThemeFocusEndListener(ThemePosterView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.titleUnfocus.setVisibility(View.GONE);
		owner.titleFocus.setVisibility(View.VISIBLE);

		// The backgrounds are swapped only for a selected theme; an unselected tile keeps both
		// hidden, as updateContent and setThemeSelected leave them.
		if (owner.selected) {
			owner.titleBgFocus.setVisibility(View.VISIBLE);
			owner.titleBg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
