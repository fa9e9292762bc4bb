/*
 * Calls fadeInShade on the poster when a property animation ends. UniversalPosterView attaches it
 * to the 100 ms focus zoom, so the shade and the score appear only after the zoom finishes.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class PosterFocusAnimatorListener implements Animator.AnimatorListener {
	
	final UniversalPosterView poster;
	
	PosterFocusAnimatorListener(UniversalPosterView poster) {
		this.poster = poster;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		poster.fadeInShade();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
