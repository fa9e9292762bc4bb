/*
 * When a view animation ends, tells the given TagPosterView to run fadeInShade; the start and
 * repeat callbacks do nothing.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class FadeInEndListener implements Animation.AnimationListener {
    final TagPosterView posterView;
	
	FadeInEndListener(TagPosterView posterView) {
		this.posterView = posterView;
	}
	
	@Override public void onAnimationStart(Animation animation) { }
	@Override public void onAnimationRepeat(Animation animation) { }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		posterView.fadeInShade() ;
	}
}
