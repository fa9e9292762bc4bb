/*
 * Refreshes UpdateSettingView's page arrows with focus once the right slide-in ends, from its
 * stored key event and page index; a stored key release leaves the arrows unchanged.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;

class TextSlideRightListener  implements Animation.AnimationListener{

	final UpdateSettingView updateView;

	TextSlideRightListener(
			UpdateSettingView traffic) {
		updateView = traffic;
	}
	@Override
	public void onAnimationEnd(Animation animation) {
		updateView.updateArrows(updateView.lastKeyEvent, updateView.pageIndex, true);	
	}
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}
	@Override
	public void onAnimationStart(Animation animation) {
		
	}
};
