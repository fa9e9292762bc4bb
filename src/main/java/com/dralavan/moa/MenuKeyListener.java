/*
 * Runs when the menu-key timer in SingleActivity.dispatchKeyEvent expires after a 1500 ms hold,
 * and pushes page 33 at episode index 0.
 */
package com.dralavan.moa;

import com.quadarix.app.NavController;
import com.quadarix.model.Callback;
import com.quadarix.model.PageInfo;

class MenuKeyListener implements Callback {
	final SingleActivity activity;

	MenuKeyListener(SingleActivity sa) {
		activity = sa;
	}

	@Override
	public void onComplete() {
		PageInfo playparams = new PageInfo();
		playparams.episodeIndex = 0;
		NavController.pushPage(33, playparams);
	}
}
