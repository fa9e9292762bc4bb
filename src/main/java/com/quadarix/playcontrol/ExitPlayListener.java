/*
 * Sends view command 14 and returns the owner's viewMode to 0, undoing the mode 4 that
 * showControls and onShowControls enter.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class ExitPlayListener implements Callback {
	final ShortVodPlayControl owner;

	ExitPlayListener(ShortVodPlayControl owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete() {
		owner.view.handleCommand(14);
		owner.viewMode = 0;
	}
}
