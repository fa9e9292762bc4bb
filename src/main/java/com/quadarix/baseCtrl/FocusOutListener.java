/*
 * Listens to ExitShortVideoPoster's focus-out scale. It hides the focused cover and restores the
 * normal title colour at the start, and shows the normal cover only at the end.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.Animation;

class FocusOutListener implements Animation.AnimationListener {
	 final ExitShortVideoPoster owner;
	 FocusOutListener(ExitShortVideoPoster owner) {
			this.owner = owner;
		}
	 
	    @Override
	    public void onAnimationEnd(Animation anim) {
	        this.owner.normalCover.setVisibility(View.VISIBLE);
	    }

	    @Override
	    public void onAnimationRepeat(Animation anim) {
	    }

	    /**
	     * The title colour changes here at the start, while focus-in changes it at the end.
	     */
	    @Override
	    public void onAnimationStart(Animation anim) {
	        this.owner.focusedCover.setVisibility(View.INVISIBLE);
	        this.owner.titleView.setTextColor(this.owner.getTitleColor(false));
	    }
}
