/*
 * Animator listener that sets the NearbyUserPosterView poster alpha to 153 out of 255 when an
 * animation ends. The cancel, repeat and start events are ignored.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class UserPosterDimListener implements Animator.AnimatorListener {

	final NearbyUserPosterView view;
	
	UserPosterDimListener(NearbyUserPosterView owner) {
		view = owner;
	}
		
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.poster.setAlpha(153);//60% opaque
	}

	@Override
	public void onAnimationRepeat(Animator animation) {			
	}

	@Override
	public void onAnimationStart(Animator animation) {			
	}

}
