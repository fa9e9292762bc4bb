/*
 * Runs when RecommendPoster's animated focus scale ends. If the poster is still focused and no
 * fade has run for this focus, it sets scaleDone. It then fades the focus shade and text frame
 * from transparent to opaque over 200 ms and keeps the final state.
 */
package com.quadarix.baseCtrl;

import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class PosterScaleListener implements Animator.AnimatorListener {
	final RecommendPoster host;
	
	PosterScaleListener(RecommendPoster host) {
		this.host = host;
	}

	@Override
	public void onAnimationCancel(Animator animator) {
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		// A blur before the end sets focused to false, so nothing fades in. scaleDone blocks a
		// second fade if the animation ends more than once for one focus.
		if(host.focused && !host.scaleDone) {
			host.scaleDone = true;
			AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
			anim.setDuration(200);
			anim.setFillAfter(true);
			host.focusShade.clearAnimation();
			host.textFrame.clearAnimation();
			host.focusShade.startAnimation(anim);
			host.textFrame.startAnimation(anim);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animator) {
	}

	@Override
	public void onAnimationStart(Animator animator) {
	}
	
}
