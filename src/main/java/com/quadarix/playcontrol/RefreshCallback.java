/*
 * Tick of danmuTimer: re-requests danmu data and, in live play only, pushes the current list to
 * the view.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class RefreshCallback implements Callback {
	final LivePlayControl owner;

	RefreshCallback(LivePlayControl control) {
		owner = control;
	}

	@Override
	public void onComplete() {
		owner.startListening();
		if (!owner.isOnDemand) {
			owner.sendDanmuList();
		}
	}
}
