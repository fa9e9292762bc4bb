/*
 * Animator listener that restores the NearbyUserPosterView poster to full alpha 255 when an
 * animation ends. The cancel, repeat and start events do nothing.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class UserPosterOpaqueListener implements Animator.AnimatorListener {
	final NearbyUserPosterView view;
	
	UserPosterOpaqueListener(NearbyUserPosterView owner) {
		view = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.poster.setAlpha(255);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
