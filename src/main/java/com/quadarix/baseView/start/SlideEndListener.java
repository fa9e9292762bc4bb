/*
 * Links the two start animations: when the logo slide ends, starts the loading background fade-in
 * on the controller; other animation events are ignored.
 */
package com.quadarix.baseView.start;

import android.view.animation.Animation;

class SlideEndListener implements Animation.AnimationListener{
	final IconStartController controller;
	SlideEndListener(IconStartController c){
		controller=c;
	}
	@Override
	public void onAnimationEnd(Animation anim) {
		controller.fadeIn();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
