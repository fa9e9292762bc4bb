package com.quadarix.baseView.sport;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the team logo once BallTeamView's person image has slid aside.
 */
class BallTeamAnimationListener implements Animation.AnimationListener {

	final BallTeamView view;

	BallTeamAnimationListener(BallTeamView owner) {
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
		view.personBgView.setVisibility(View.VISIBLE);
	}
}
