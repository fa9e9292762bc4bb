package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

/**
 * Ends the seek overlay. With a null view nothing happens and positionApplied stays set.
 */
class SeekTimeoutListener implements Callback {
	final ShortVodPlayControl owner;

	SeekTimeoutListener(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		if (owner.view != null) {
			owner.view.handleCommand(8);
			owner.viewMode = 0;
			owner.positionApplied = false;
		}
	}
}
