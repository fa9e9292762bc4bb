/*
 * Completes a live-channel tile's focus animation. If the view is still focused when it ends, the
 * focused image fades in over 200 ms, the channel and period texts appear and the title may wrap
 * to two lines. It keeps no fadeStarted guard, so each end while focused replays the fade.
 */
package com.quadarix.baseCtrl;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class HomeSatelliteTvLivePosterAnimListener implements Animator.AnimatorListener {

	final HomeSatelliteTvLivePosterView view;

	HomeSatelliteTvLivePosterAnimListener(HomeSatelliteTvLivePosterView view) {
		this.view = view;
	}

	@Override
	public void onAnimationCancel(Animator animator) {

	}

	@Override
	public void onAnimationEnd(Animator animator) {
		if (view.focused) {
			AlphaAnimation fadein = new AlphaAnimation(0, 1);
			fadein.setDuration(200);
			fadein.setFillAfter(true);

			view.focusedImage.clearAnimation();
			view.focusedImage.setVisibility(View.VISIBLE);
			view.focusedImage.startAnimation(fadein);

			view.channelTitle.setVisibility(View.VISIBLE);
			view.periodText.setVisibility(View.VISIBLE);
			view.titleText.setSingleLine(false);
			view.titleText.setMaxLines(2);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {

	}

	@Override
	public void onAnimationStart(Animator animator) {

	}

}
