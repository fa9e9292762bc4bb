/*
 * Turns message 1028 into engine event 400 carrying msg.arg1 as "preloadTime". This happens only
 * while the owner has both a preloadAgent and an engine; every other message is ignored.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;
import android.os.Message;

import com.quadarix.middleware.agent.MessageListener;

class PreloadMessageHandler implements MessageListener {
	final AbstractMoreTvPlayer owner;
	
	PreloadMessageHandler(AbstractMoreTvPlayer player) {
		owner = player;
	}

	@Override
	public void onMessage(Message msg) {
		if (owner.preloadAgent != null && owner.engine != null) {
			if (msg.what == 1028) {
				Bundle bundle = new Bundle();
				bundle.putInt("preloadTime", msg.arg1);
				owner.engine.sendEvent(400, bundle);
			}
		}
	}
}
