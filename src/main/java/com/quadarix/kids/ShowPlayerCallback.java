/*
 * Hides the home controller's focus highlight, then brings the clock prompt view to the front and
 * makes it visible.
 */
package com.quadarix.kids;

import android.view.View;

class ShowPlayerCallback implements KidsCallback {
	final KidsMusicHomeView owner;

	ShowPlayerCallback(KidsMusicHomeView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.videoController.setFocusVisible(false);
		this.owner.bringChildToFront(this.owner.clockPromptView);
		this.owner.clockPromptView.setVisibility(View.VISIBLE);
	}
}
