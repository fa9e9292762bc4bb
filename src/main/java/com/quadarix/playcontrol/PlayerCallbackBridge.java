/*
 * Forwards each player event onto PlayManager's handler as a message whose what is the event type
 * and whose obj is the bundle.
 */
package com.quadarix.playcontrol;

import android.os.Bundle;
import android.os.Message;

import com.quadarix.middleware.player2.PlayerListener;

class PlayerCallbackBridge implements PlayerListener {
	final PlayManager owner;

	PlayerCallbackBridge(PlayManager p) {
		owner = p;
	}

	@Override
	public void onPlayerEvent(final int eventType, final Bundle
	    bundle) {
	    Message message = Message.obtain(owner.handler, eventType, bundle);
	    owner.handler.sendMessage(message);
	}
};
