package com.quadarix.baseView.sport;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the team logo once BallPersonView's person image has slid aside.
 */
class PersonAnimationListener implements Animation.AnimationListener {

	final BallPersonView view;

	PersonAnimationListener(BallPersonView owner) {
		view = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.teamImageView.setVisibility(View.VISIBLE);
	}
}
