/*
 * Animation listener that, when the list's focus animation ends, gives focus back to the list and,
 * if resetFocusSelect is set, focuses its last item.
 */
package com.quadarix.baseView.mycollect;

import android.view.animation.Animation;

// 焦点动画结束处理
class ListPosterFocusEndListener implements Animation.AnimationListener {
	final ListPosterLayoutViewSinger listView;

	ListPosterFocusEndListener(
			ListPosterLayoutViewSinger listPosterLayoutViewSinger) {
		this.listView = listPosterLayoutViewSinger;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		listView.setListFocus(true);
		if (listView.resetFocusSelect) {
			listView.focusLastItem();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
