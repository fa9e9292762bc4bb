/*
 * Listens to ExitShortVideoPoster's focus-in scale. It hides the normal cover when the animation
 * starts, then shows the focused cover and switches the title to the focused colour when it ends.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class FocusInListener implements Animation.AnimationListener {
	final ExitShortVideoPoster owner;
	
	FocusInListener(ExitShortVideoPoster owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		this.owner.focusedCover.setVisibility(View.VISIBLE);
		   this.owner.titleView.setTextColor(this.owner.getTitleColor(true));		
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
		this.owner.normalCover.setVisibility(View.INVISIBLE);
	}
}
