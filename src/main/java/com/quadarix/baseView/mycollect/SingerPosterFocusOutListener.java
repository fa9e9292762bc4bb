package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

// 焦点缩小动画侦听
class SingerPosterFocusOutListener implements Animation.AnimationListener {

	final SingerPosterItemView singerItem;

	SingerPosterFocusOutListener(SingerPosterItemView singeritem) {
		singerItem = singeritem;
	}

	/**
	 * Focus may have come back while the 100 ms shrink was running; only a poster still unfocused
	 * keeps the normal title style.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (!singerItem.focused)
			singerItem.updateTextStyle(false);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
