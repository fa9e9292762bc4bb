/*
 * Fades in a TV-show tile's shade and text frame over 200 ms when its focus scale-up ends, as long
 * as the tile is still focused. fadeStarted, which the view's setFocus resets, limits the fade to
 * once per focus.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class HomeTvShowPosterAnimListener implements Animator.AnimatorListener {
	final HomeTvShowPosterView poster;

	HomeTvShowPosterAnimListener(HomeTvShowPosterView poster) {
		this.poster = poster;
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (poster.focused && !poster.fadeStarted) {
			poster.fadeStarted = true;
			AlphaAnimation fadein = new AlphaAnimation(0, 1);
			fadein.setDuration(200);
			fadein.setFillAfter(true);

			// Leftover animations are cleared first so the new fade starts from fully transparent.
			poster.focusShade.clearAnimation();
			poster.textFrame.clearAnimation();

			// One shared fill-after animation makes both views fade together.
			poster.focusShade.setVisibility(View.VISIBLE);
			poster.focusShade.startAnimation(fadein);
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
