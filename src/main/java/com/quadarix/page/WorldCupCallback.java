/*
 * On state 2, binds the ball list view to the current item under the worldcup key, but only when
 * the item's image is one of the channel_live variants or shijiebei_advance. Any pending ball
 * index above -1 is applied before focus is reset, and other items are ignored.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class WorldCupCallback implements StateCallback {
	final WorldCupPage page;
	WorldCupCallback(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			if (page.currentItem.image.equalsIgnoreCase("channel_live")
					|| page.currentItem.image.equalsIgnoreCase("channel_live_all")
					|| page.currentItem.image.equalsIgnoreCase("channel_live_group")
					|| page.currentItem.image.equalsIgnoreCase("channel_live_out")
					|| page.currentItem.image.equalsIgnoreCase("shijiebei_advance")) {
				page.ballListView.bindChannel(page.currentItem, "worldcup");
				if (page.pendingBallIndex > -1) {
					page.applyPendingFocus();
				}
				page.resetFocusArea();
			}

		}
	}
}
