/*
 * When the list state changes, reloads the exit-list items from DataManager into the controller.
 * If the exit view is visible, it shows them with the current source type.
 */
package com.quadarix.live.play;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

/**
 *
 *获取节目单列表的回调
 */
class ProgramListListener implements StateCallback {

	ProgramListListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onStateChanged(int channelDataState) {
		owner.exitList = DataManager.getInstance().getLiveChannelItems();
		// 更新节目单列表显示
		if (owner.exitList != null && owner.exitLiveView.getVisibility() == View.VISIBLE) {
			owner.exitLiveView.setItems(owner.exitList, owner.sourceType);
		}
	}
}
