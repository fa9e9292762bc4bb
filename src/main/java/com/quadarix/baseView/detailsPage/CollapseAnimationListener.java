/*
 * Restores the collapsed five-line intro and refreshes the more button label once the collapse
 * slide of DetailRightView ends; the other animation callbacks do nothing.
 */
package com.quadarix.baseView.detailsPage;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;

class CollapseAnimationListener implements AnimatorListener {
	
	final DetailRightView rightView;
	
	CollapseAnimationListener(DetailRightView view) {
		rightView = view;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		rightView.setIntroText(5);
		rightView.setMoreText(rightView.expanded);
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
		
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}

}
