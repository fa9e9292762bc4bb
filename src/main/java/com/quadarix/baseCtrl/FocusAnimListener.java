/*
 * Decides what follows a TagPosterView focus animation. For layoutType 1 the shade and update text
 * are hidden. Otherwise fadeInShade runs, and it returns early unless the poster is still focused
 * and bound.
 */
package com.quadarix.baseCtrl;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class FocusAnimListener implements Animator.AnimatorListener {
    final TagPosterView posterView;
	
	FocusAnimListener(TagPosterView posterView) {
		this.posterView = posterView;
	}
	
	@Override public void onAnimationStart(Animator animation) { }
	@Override public void onAnimationRepeat(Animator animation) { }
	@Override public void onAnimationCancel(Animator animation) { }
	
	@Override
	public void onAnimationEnd(Animator animation) {
		if (posterView.layoutType == 1) {
			posterView.shadeView.setVisibility(View.INVISIBLE);
			posterView.updateText.setVisibility(View.INVISIBLE) ;
		} else {
			posterView.fadeInShade() ;
		}
	}
}
