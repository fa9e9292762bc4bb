package com.quadarix.baseView.sport;

import android.view.View;
import android.view.animation.Animation;

/**
 * Reveals the countdown text once BallTimeView's slide finishes.
 */
class BallTimeAnimationListener implements Animation.AnimationListener {
	
		final BallTimeView timeView;
	
		BallTimeAnimationListener(BallTimeView timeViewf) {
			timeView = timeViewf;
		}

		@Override
		public void onAnimationStart(Animation arg0) {
			
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
			
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			
			timeView.countText.setVisibility(View.VISIBLE);
			
		}
	}
