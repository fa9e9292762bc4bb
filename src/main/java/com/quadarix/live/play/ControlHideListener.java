/*
 * When the hide timer completes, hides the source logo if it is visible, otherwise the menu
 * reminder, so at most one view is hidden per call.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.model.Callback;

/**
 * 控制顶部状态栏时间到期之后消失的回调
 */
class ControlHideListener implements Callback {

	ControlHideListener(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onComplete() {
		if (owner.sourceLogoView.getVisibility() == View.VISIBLE) {
			owner.sourceLogoView.setVisibility(View.GONE);
		} else if (owner.menuRemindView.getVisibility() == View.VISIBLE) {
			owner.menuRemindView.setVisibility(View.GONE);
		}
	}
}
