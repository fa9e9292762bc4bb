/*
 * When the animation it listens to ends with the bell image visible, picks the next bell animation
 * from animState. Below 5 it starts bellRotateAnim, and at 5 or more it starts
 * bellRotateFinishAnim. A hidden bell gets no new animation, which stops the chain.
 */
package com.quadarix.baseView.searchPage;

import android.view.View;
import android.view.animation.Animation;

class KeyPadSwitchAnimationListener implements Animation.AnimationListener {

	final SearchPageKeyPadView keyPadView;

	KeyPadSwitchAnimationListener(SearchPageKeyPadView keyPadView) {
		this.keyPadView = keyPadView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (keyPadView.bellImage.getVisibility() == View.VISIBLE) {
			if(keyPadView.animState < 5)
				keyPadView.bellImage.startAnimation(keyPadView.bellRotateAnim);
			else{
				keyPadView.bellImage.startAnimation(keyPadView.bellRotateFinishAnim);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
