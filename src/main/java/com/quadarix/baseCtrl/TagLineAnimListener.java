/*
 * Clears the animating flag of the given TagLineView when its view animation ends; the start and
 * repeat callbacks leave the flag untouched.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

class TagLineAnimListener implements Animation.AnimationListener {
    final TagLineView tagLineView;
	
	TagLineAnimListener(TagLineView tagLineView) {
		this.tagLineView = tagLineView;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}            	

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		tagLineView.animating = false ;
	}
}
