/*
 * Runs when the 120000 ms pauseTimer ends: cancels that timer through handleNextPrevious(false)
 * and sends view command 101.
 */
package com.quadarix.playcontrol;

import com.quadarix.model.Callback;

class PauseTimerCallback implements Callback {
	final LivePlayControl owner;

	PauseTimerCallback(LivePlayControl control) {
		owner = control;
	}

	@Override
	public void onComplete() {
		owner.handleNextPrevious(false);
		owner.view.handleCommand(101);
	}
}
