/*
 * When a theme tile's zoom-out ends, it shows the unfocused title and hides the focused one.
 * ThemePosterView.animateFocus creates a new instance for each unfocus animation.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ThemeUnfocusEndListener implements
		Animator.AnimatorListener {

	final ThemePosterView owner;

	ThemeUnfocusEndListener(ThemePosterView owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		owner.titleUnfocus.setVisibility(View.VISIBLE);
		owner.titleFocus.setVisibility(View.GONE);
		
		// Only a selected theme gets its normal title background back; unselected tiles keep both
		// backgrounds hidden.
		if (owner.selected) {
			
			owner.titleBgFocus.setVisibility(View.GONE);
			owner.titleBg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
}
