/*
 * Listens for the end of the poster shade's fade-in. If the poster has lost focus by then, it puts
 * the normal shade drawable back.
 */
package com.quadarix.baseCtrl;

import android.view.animation.Animation;

import com.dralavan.moa.R;

class PosterShadeEndListener implements Animation.AnimationListener {

	final UniversalPosterView poster;
	
	PosterShadeEndListener(UniversalPosterView poster) {
		this.poster = poster;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// focused is read when the fade ends, not when it starts, so an unfocus during the fade
		// still gets the normal drawable back.
		if (!poster.focused) {
			poster.shade.setBackgroundResource(R.drawable.universal_poster_shade_normal);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
