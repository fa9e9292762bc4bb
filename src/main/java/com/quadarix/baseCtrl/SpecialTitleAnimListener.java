/*
 * Animator listener for a HistoryPosterView. When an animation ends while the view is focused and
 * its title text is not empty, the focus shade fades in over 200 ms.
 */
package com.quadarix.baseCtrl;

import android.text.TextUtils;
import android.view.animation.AlphaAnimation;

import com.nineoldandroids.animation.Animator;

class SpecialTitleAnimListener implements Animator.AnimatorListener {
	final HistoryPosterView host;
	
	SpecialTitleAnimListener(HistoryPosterView owner) {
		host = owner;
	}
	
	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (host.focused && !TextUtils.isEmpty(host.title.getText().toString())) {
			AlphaAnimation showAlpha = new AlphaAnimation(0, 1);
			showAlpha.setDuration(200);
			// setFillAfter keeps the shade at full opacity after the fade ends, instead of letting
			// it snap back.
			showAlpha.setFillAfter(true);
			host.focusShade.startAnimation(showAlpha);
		}
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}

}
