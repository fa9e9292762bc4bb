/*
 * Makes a BallTimeView's countText visible when the timer image's slide ends, so the text that
 * setCountdown hid appears only after the slide; start and repeat do nothing.
 */
package com.quadarix.baseView.sport;

import android.view.View;
import android.view.animation.Animation;

class BallTimeAnimationListener implements Animation.AnimationListener {
	
		final BallTimeView timeView;
	
		BallTimeAnimationListener(BallTimeView timeViewf) {
			timeView = timeViewf;
		}

		@Override
		public void onAnimationStart(Animation anim) {
			
		}

		@Override
		public void onAnimationRepeat(Animation anim) {
			
		}

		@Override
		public void onAnimationEnd(Animation anim) {
			
			timeView.countText.setVisibility(View.VISIBLE);
			
		}
	}
