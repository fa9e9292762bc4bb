/*
 * Listener on the poster's zoom-in animation: when the animation ends, the title switches to the
 * focused style only if the item is still focused.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

// 焦点放大动画侦听
class SingerPosterAnimListener implements Animation.AnimationListener {
	
	final SingerPosterItemView singerItem;

	SingerPosterAnimListener(SingerPosterItemView singeritem) {
		singerItem = singeritem;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 更新标题为焦点样式
		if (singerItem.focused)
			singerItem.updateTextStyle(true);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}
}
