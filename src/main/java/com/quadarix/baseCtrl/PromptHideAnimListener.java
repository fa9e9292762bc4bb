/*
 * Animation listener whose end event calls updateArrowFocus on the owning PromptDialogView with
 * its appliedKeyEvent, its pageIndex and true. The start and repeat events are ignored.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class PromptHideAnimListener implements Animation.AnimationListener {
	final PromptDialogView owner;
	
	PromptHideAnimListener(PromptDialogView view) {
		owner = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.updateArrowFocus(owner.appliedKeyEvent, owner.pageIndex, true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
	
}
