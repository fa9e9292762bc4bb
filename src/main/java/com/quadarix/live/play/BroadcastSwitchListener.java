/*
 * Handles an index choice for the play controller. Index 5 refreshes the UI and resets navigation
 * to page 18 with a PageInfo whose shareUrl depends on whether the current item has item info. Any
 * other index exits playback.
 */
package com.quadarix.live.play;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.PlayEvent;
import com.quadarix.model.PageInfo;

class BroadcastSwitchListener implements IndexListener {

	BroadcastSwitchListener(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onIndexSelected(int index) {
		if (index == 5) {
			PageInfo params = new PageInfo();
			if (owner.playItem != null && owner.playItem.itemInfo != null) {
				params.shareUrl = "Baiduyun";
			} else {
				params.shareUrl = "Broadcast";
			}
			params.cover = CommonUtil.openHelpPage("Broadcast");
			owner.onResumeUi();
			NavController.resetToPage(18, params);
		} else if (owner.hasError) {
			owner.exitPlay(PlayEvent.sourceError);
		} else {
			owner.exitPlay(PlayEvent.playError);
		}
	}
}
