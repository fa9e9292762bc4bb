/*
 * When the loading background's fade-in ends, posts message 1 to the controller's handler after
 * 100 ms; repeat and start events are ignored.
 */
package com.quadarix.baseView.start;

import android.view.animation.Animation;

 class FadeEndListener implements Animation.AnimationListener{
	 final IconStartController controller;
	 FadeEndListener(IconStartController c){
		 controller=c;
	 }
	@Override
	public void onAnimationEnd(Animation animation) {
		controller.handler.sendEmptyMessageDelayed(1,100);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
