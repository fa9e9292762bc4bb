/*
 * Ignores the result code it receives and, on every state change, hands DataManager's live channel
 * items to the owning controller's view as message 16.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class ChannelListCallback implements
StateCallback {

	final LivePlayController owner;

	ChannelListCallback(LivePlayController controller) {
		owner = controller;
	}

	@Override
	public void onStateChanged(int result) {
		ArrayList channelList = DataManager.getInstance().getLiveChannelItems();
		owner.view.handleMessage(16, channelList);
	}

}
