/*
 * Animation listener that, when the focus scale animation ends, refreshes the list's selection
 * image and fades it in, unless focus was lost meanwhile.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

	// 处理焦点缩放
class ListPosterScaleEndListener implements Animation.AnimationListener {
	final ListPosterLayoutViewSinger listView;

	ListPosterScaleEndListener(
			ListPosterLayoutViewSinger listPosterLayoutViewSinger) {
		this.listView = listPosterLayoutViewSinger;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		listView.updateSelectImage();
		// A set focusLost flag skips the fade-in just once and is cleared, so the next scale end
		// fades in again.
		if (listView.focusLost) {

			listView.focusLost = false;
		} else
			listView.fadeInSelectImage();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
