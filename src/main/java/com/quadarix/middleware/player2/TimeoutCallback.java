/*
 * When the load timeout fires, stops the owner's engine and then sends it event 109 with type
 * 300301; with no engine it does nothing.
 */
package com.quadarix.middleware.player2;

import android.os.Bundle;

import com.quadarix.middleware.load.LoadTimeoutListener;
import com.quadarix.middleware.load.LogUtil;

class TimeoutCallback implements LoadTimeoutListener {
	final AbstractMoreTvPlayer owner;
	
	TimeoutCallback(AbstractMoreTvPlayer player) {
		owner = player;
	}

	@Override
	public void onTimeout() {
		if (owner.engine != null) {
			LogUtil.info("AbsMoreTvPlayer", "TimeoutCallback  timeout");
			Bundle bundle = new Bundle();
			bundle.putInt("type", 300301);
			owner.engine.stop();
			owner.engine.sendEvent(109, bundle);
		}
	}
}
