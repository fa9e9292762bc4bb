/*
 * Clears the owning play controller's isAnimating flag when an animation ends and ignores start,
 * repeat and cancel events.
 */
package com.quadarix.live.play;

import com.nineoldandroids.animation.Animator;

class AnimationEndFlagReset implements Animator.AnimatorListener {

	AnimationEndFlagReset(BasePlayController controller) {
		this.owner = controller;
	}

	/**
	 * Controller whose isAnimating field this listener writes; it is set once in the constructor.
	 */
	private final BasePlayController owner;

	@Override
	public void onAnimationCancel(Animator animation) {
		// do nothing
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		owner.isAnimating = false;
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		// do nothing
	}

	@Override
	public void onAnimationStart(Animator animation) {
		// do nothing
	}
}
