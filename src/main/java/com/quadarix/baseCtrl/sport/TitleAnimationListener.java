/*
 * Finishes a CircuTitleList slide. One instance serves both scroll animations, and when either
 * ends it gives slot 3 the selected look for the current focus state and reports the selected
 * index. It reads the list's package-private fields directly.
 */
package com.quadarix.baseCtrl.sport;

import android.util.TypedValue;
import android.view.animation.Animation;

import com.dralavan.moa.R;

class TitleAnimationListener implements Animation.AnimationListener {
	final CircuTitleList owner;

	TitleAnimationListener(CircuTitleList owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * The index uses the offset already changed by the key press, so the listener learns of the
	 * new selection only after the slide has finished.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		if (owner.focused) {
			owner.titles[3].setTextColor(0xFFFFFFFF);
			owner.titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.focusedTextSize);
			owner.titles[3]
					.setBackgroundResource(R.drawable.sport_title_focused_bg);
		} else {
			owner.titles[3].setTextColor(0x99FFFFFF);
			owner.titles[3].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					SportDimensions.selectedTextSize);
			owner.titles[3]
					.setBackgroundResource(R.drawable.sport_title_normal_bg);
		}
		if (owner.listener != null) {
			owner.listener.onIndexChanged((owner.offset + 3) % owner.itemCount);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
