/*
 * Moves the focus shade of ActorAlbumScrollView to the scroll target once a scroll animation ends,
 * then fades the shade in.
 */
package com.quadarix.baseView;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.quadarix.helper.ViewScaler;

// 주연액터 커버 플로우 전용 스크롤 애니메이션 리스너
class ScrollAnimationListener implements Animation.AnimationListener {
	final ActorAlbumScrollView albumView;
	private final float SCROLL_AMOUNT;

	ScrollAnimationListener(ActorAlbumScrollView traffic, float move) {
		albumView = traffic;
		SCROLL_AMOUNT = move;
	}

	/**
	 * Each part is cut to int before adding: a move of 200.7 with scale 1.5 gives 200 + 1 = 201;
	 * layout() applies the same left edge at once, keeping top, bottom and measured width.
	 */
	@Override
	public void onAnimationEnd(Animation a) {
		((RelativeLayout.LayoutParams) albumView.focusShade
				.getLayoutParams()).leftMargin = (int) SCROLL_AMOUNT
				+ 1 * (int) ViewScaler.scale;			
		
		albumView.focusShade.layout((int) SCROLL_AMOUNT+ 1 * (int) ViewScaler.scale,
				albumView.focusShade.getTop(), (int) SCROLL_AMOUNT + 1 * (int) ViewScaler.scale
						+ albumView.focusShade.getMeasuredWidth(),
				albumView.focusShade.getBottom());

		albumView.fadeInShade();
	}

	@Override
	public void onAnimationRepeat(Animation a) {

	}

	@Override
	public void onAnimationStart(Animation a) {
	}
};
