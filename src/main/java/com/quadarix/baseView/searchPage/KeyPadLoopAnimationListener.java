/*
 * When the animation it listens to ends and the bell image is still visible, starts the bell's
 * rotate-back animation and adds one to the view's animState counter.
 */
package com.quadarix.baseView.searchPage;

import android.view.View;
import android.view.animation.Animation;

class KeyPadLoopAnimationListener implements Animation.AnimationListener {

	
	final SearchPageKeyPadView keyPadView;

	KeyPadLoopAnimationListener(SearchPageKeyPadView keyPadView) {
		this.keyPadView = keyPadView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (keyPadView.bellImage.getVisibility() == View.VISIBLE) {
			keyPadView.bellImage.startAnimation(keyPadView.bellRotateBackAnim);
			// KeyPadSwitchAnimationListener compares this counter with 5 to choose between
			// rotating again and the finishing animation.
			keyPadView.animState++;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
