/*
 * Implements LiveListener for LivePlayController with empty callbacks. Channel switches, list
 * loads and updates, edit completion and custom channel events are received and dropped.
 */
package com.quadarix.playcontrol;

import com.quadarix.live.LiveListener;
import com.quadarix.model.ChannelInfo;
import com.quadarix.model.CustomChannelView;

import java.util.List;

class PlayerEventAdapter implements LiveListener {
	final LivePlayController owner;

	PlayerEventAdapter(LivePlayController controller) {
		owner = controller;
	}


	/**
	 * No-op: neither the channel nor its start time is kept.
	 */
	@Override
	public void onChannelSwitched(ChannelInfo channel, long startTime) {
	}

	@Override
	public void onListLoaded(List list) {
	};

	@Override
	public void onListUpdated() {

	}

	@Override
	public void onEditFinished() {

	}


	@Override
	public void onCustomTimed(CustomChannelView customChannel, long duration) {
		
	}


	@Override
	public void onCustomChanged(CustomChannelView customChannel) {
		
	};
}
