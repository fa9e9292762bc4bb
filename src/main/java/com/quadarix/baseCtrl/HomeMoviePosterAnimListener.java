/*
 * Ends a movie poster's focus scale-up by fading in its shade and text frame together over 200 ms.
 * HomeMoviePosterView installs it in setFocus and shares with it the focused and fadeStarted
 * fields.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class HomeMoviePosterAnimListener implements Animator.AnimatorListener {
	final HomeMoviePosterView poster;

	HomeMoviePosterAnimListener(HomeMoviePosterView poster) {
		this.poster = poster;
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// Does nothing if focus left during the scale, or if the fade already started for this
		// focus.
		if (poster.focused && !poster.fadeStarted) {
			poster.fadeStarted = true;
			AlphaAnimation fadein = new AlphaAnimation(0, 1);
			fadein.setDuration(200);
			fadein.setFillAfter(true);

			poster.focusShade.clearAnimation();
			poster.focusShade.setVisibility(View.VISIBLE);
			poster.focusShade.startAnimation(fadein);

			poster.textFrame.clearAnimation();
			poster.textFrame.setVisibility(View.VISIBLE);
			poster.textFrame.startAnimation(fadein);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

}
