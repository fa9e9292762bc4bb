/*
 * Animator listener for a NearbyPersonPosterView. When an animation ends, it shows the
 * posterBorderSelect view and sets the poster back to full alpha 255. The other events do nothing.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class PersonPosterFadeInListener implements Animator.AnimatorListener {
	final NearbyPersonPosterView view;
	
	PersonPosterFadeInListener(NearbyPersonPosterView owner) {
		view = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {		
		view.posterBorderSelect.setVisibility(View.VISIBLE);
		view.poster.setAlpha(255);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
