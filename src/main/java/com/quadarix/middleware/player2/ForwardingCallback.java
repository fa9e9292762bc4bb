/*
 * Sits between a player engine and the outer listener and passes each event on to the listener
 * unchanged, after first driving the owner's systemListener timeout. Code 103 starts a timeout of
 * owner.bufferTimeout, while 112, 105, 109 and 110 cancel it. For 112 the listener also gets event
 * 300 first when both headSkipped and headSkipEnabled are set. Nothing is forwarded while either
 * systemListener or listener is null.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

import com.quadarix.middleware.load.LogUtil;

class ForwardingCallback implements PlayerListener {
	final AbstractMoreTvPlayer owner;
	PlayerListener listener = null;
	
	ForwardingCallback(AbstractMoreTvPlayer player, PlayerListener l) {
		owner = player;
		listener = l;
	}

	@Override
	public void onPlayerEvent(int code, Bundle data) {
		if (owner.systemListener != null && listener != null) {
			switch (code) {
			case 112:
				owner.systemListener.cancelTimeout();
				if (owner.headSkipped) {
					LogUtil.info("AbsMoreTvPlayer", "Skip head/tail:" + owner.headTime + "/"
						+ owner.tailTime);
					if (owner.headSkipEnabled && listener != null) {
						listener.onPlayerEvent(300, null);
					}
				}
				break;
			case 103:
				owner.systemListener.startTimeout(owner.bufferTimeout);
				break;
			case 105:
				owner.systemListener.cancelTimeout();
				break;
			case 109:
				owner.systemListener.cancelTimeout();
				break;
			case 110:
				owner.systemListener.cancelTimeout();
				break;
			default:
				break;
			}
			listener.onPlayerEvent(code, data);
		}
	}
}
