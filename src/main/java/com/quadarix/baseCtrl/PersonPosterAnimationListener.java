/*
 * Animation listener that, when an animation on a NearbyPersonPosterView ends, calls hide on that
 * view's callback if one is set. The start and repeat events are ignored.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class PersonPosterAnimationListener implements Animation.AnimationListener {
	final NearbyPersonPosterView view;
	
	PersonPosterAnimationListener(NearbyPersonPosterView owner) {
		view = owner;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		if (view.callback != null) {
			view.callback.hide();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
