/*
 * On completion, stops the shade timer through startShadeTimer(false) and hides the buffering
 * indicator.
 */
package com.quadarix.live.play;

import com.quadarix.model.Callback;

class HideOverlayListener implements Callback {

	HideOverlayListener(BasePlayController controller) {
		this.owner = controller;
	}

	private final BasePlayController owner;

	@Override
	public void onComplete() {
		owner.startShadeTimer(false);
		owner.showBuffer(false);
	}
}
