/*
 * Receives the danmu data request result. State 2 sets danmuReady and, in live play, repeats
 * refreshCallback at the server-given limit; any other state in on-demand play repeats it every
 * 1000 ms, re-requesting each second.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class ReadyCallback
	implements StateCallback {
		final LivePlayControl owner;

	ReadyCallback(LivePlayControl control) {
		owner = control;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			owner.danmuReady = true;
			if (!owner.isOnDemand) {
				int interval = ContentRequestManager.getInstance()
						.getDanmuDataLimit();
				owner.danmuTimer.startRepeating(interval, owner.refreshCallback);
			}
		} else if (owner.isOnDemand) {
			owner.danmuTimer.startRepeating(1000, owner.refreshCallback);
		}
	}
}
