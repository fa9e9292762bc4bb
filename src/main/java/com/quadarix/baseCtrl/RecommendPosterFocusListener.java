/*
 * Once a ShortVideoCategoryRecommendPosterView animation ends, calls updateFocusStyle(true) only
 * if the poster is still focused and has a non-empty contentType. A poster that lost focus or
 * holds no item mid-animation gets no focused style from here.
 */
package com.quadarix.baseCtrl;

import com.nineoldandroids.animation.Animator;

class RecommendPosterFocusListener implements Animator.AnimatorListener {
    final ShortVideoCategoryRecommendPosterView posterView;
	
	RecommendPosterFocusListener(ShortVideoCategoryRecommendPosterView shortVideoCategoryRecommendPoster) {
		this.posterView = shortVideoCategoryRecommendPoster;
	}
	
	@Override public void onAnimationStart(Animator animation) { }
	@Override public void onAnimationRepeat(Animator animation) { }
	@Override public void onAnimationCancel(Animator animation) { }
	
	@Override
	public void onAnimationEnd(Animator animation) {
		if (posterView.focused && posterView.contentType.length() > 0) {
			posterView.updateFocusStyle(true) ;
		}
	}
}
