/*
 * On cancel, sets the playing state, or only the load state when there is no player, then asks
 * CommonUtil to dismiss its dialogs.
 */
package com.quadarix.live.play;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.CommonUtil;

/**
 * 弹出框点击取消后监听事件
 *
 */
class CancelListener implements IndexListener {

	CancelListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onIndexSelected(int index) {
		LogReporter.logDebug("LivePlayController", "CyberPlayer cancel all");
		// Without a player there is nothing to resume, so only the load state is set.
		if (owner.player != null) {
			owner.setPlayState(true, false);
		} else {
			owner.onLoadState(true);
		}
		CommonUtil.getInstance().dismissAllDialogs();
	}
}
