/*
 * Animator listener that, when an animation on a NearbyPersonPosterView ends, leaves the poster
 * partly transparent at alpha 140 out of 255. The other events are ignored.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class PersonPosterFadeOutListener implements Animator.AnimatorListener {
	final NearbyPersonPosterView view;
	
	PersonPosterFadeOutListener(NearbyPersonPosterView owner) {
		view = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.poster.setAlpha(140);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
