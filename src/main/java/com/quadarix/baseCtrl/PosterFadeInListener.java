/*
 * Passes the end of a view animation on to UniversalPosterView.fadeInShade, so the shade can
 * appear only after that animation completes.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class PosterFadeInListener implements Animation.AnimationListener {
	
	final UniversalPosterView poster;
	
	PosterFadeInListener(UniversalPosterView poster) {
		this.poster = poster;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		poster.fadeInShade();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
