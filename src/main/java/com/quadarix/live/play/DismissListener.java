/*
 * When the callback completes, hides the buffering indicator, then cancels the controller's buffer
 * timer and clears it if one is set.
 */
package com.quadarix.live.play;

import com.quadarix.model.Callback;

class DismissListener implements Callback {

	DismissListener(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onComplete() {
		owner.showBuffer(false);
		if (owner.bufferTimer != null) {
			owner.bufferTimer.cancel();
			owner.bufferTimer = null;
		}
	}
}
