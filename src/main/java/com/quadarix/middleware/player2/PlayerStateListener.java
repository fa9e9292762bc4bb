package com.quadarix.middleware.player2;

import android.os.Bundle;

/**
 * Keeps the buffer percent from event 104 and, while looping, plays again from the head on
 * completion (110) instead of reporting it; every other event goes on to the caller.
 */
class PlayerStateListener implements PlayerListener {
	final AbstractMoreTvPlayer owner;
	final PlayerListener listener;

	PlayerStateListener(AbstractMoreTvPlayer player, PlayerListener l) {
		owner = player;
		listener = l;
	}

	@Override
	public void onPlayerEvent(int code, Bundle data) {
		if (code == 104 && data != null) {
			owner.bufferPercent = data.getInt("percent");
		}
		if (code == 110 && owner.looping && owner.engine != null) {
			owner.engine.setTime(owner.headTime);
			owner.engine.start();
			return;
		}
		if (listener != null) {
			listener.onPlayerEvent(code, data);
		}
	}
}
