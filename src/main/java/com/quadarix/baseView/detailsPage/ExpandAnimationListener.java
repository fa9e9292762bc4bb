/*
 * Refreshes the more button label from DetailRightView.expanded once the expand slide ends; the
 * long intro text is already set before the slide, and the other callbacks do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class ExpandAnimationListener implements AnimatorListener {
	
	final DetailRightView rightView;
	
	ExpandAnimationListener(DetailRightView view) {
		rightView = view;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		rightView.setMoreText(rightView.expanded);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

}
