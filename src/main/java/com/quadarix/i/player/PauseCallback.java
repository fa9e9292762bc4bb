/*
 * Forwards a program picked in PauseOverlay's pause view to the owner's playCallback as event 14,
 * skipping null programs or a missing callback.
 */
package com.quadarix.i.player;

import com.quadarix.baseView.ProgramFocusCallback;
import com.quadarix.model.ProgramItem;

class PauseCallback implements ProgramFocusCallback {

	final PauseOverlay owner;

	PauseCallback(PauseOverlay o) {
		this.owner = o;
	}

	@Override
	public void onProgramSelected(ProgramItem params) {
		if (owner.playCallback != null && params != null) {
			owner.playCallback.onEvent(14, params);
		}
	}

}
