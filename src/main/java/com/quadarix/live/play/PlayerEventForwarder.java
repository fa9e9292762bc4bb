/*
 * Passes each player event, with its code and extras, unchanged to the controller's onPlayerEvent.
 */
package com.quadarix.live.play;

import android.os.Bundle;

import com.quadarix.middleware.player2.PlayerListener;

/**
 * 播放监听
 */
class PlayerEventForwarder implements PlayerListener {

	PlayerEventForwarder(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onPlayerEvent(int what, Bundle extra) {
		Object[] args = {what, extra};
		owner.onPlayerEvent(what, extra);
	}
}
