package com.quadarix.live.play;

import android.view.View;

/**
 * Hides the pause poster panel once its display delay has passed.
 */
class HidePauseViewTask implements Runnable {
	final VodPlayController owner;

	HidePauseViewTask(VodPlayController controller) {
		owner = controller;
	}

	@Override
	public void run() {
		owner.setPauseViewVisibility(View.GONE);
	}
}
