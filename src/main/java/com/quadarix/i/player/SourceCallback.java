/*
 * Reports a picked source position to playCallback.onBuffering when one is set, then always hides
 * the source list through command 10.
 */
package com.quadarix.i.player;

import com.quadarix.baseView.play.OnSourceSelectListener;

class SourceCallback implements OnSourceSelectListener {

	final SourceOverlay owner;

	SourceCallback(SourceOverlay o) {
		this.owner = o;
	}

	@Override
	public void onSourceSelected(int position) {
		if (owner.playCallback != null) {
			owner.playCallback.onBuffering(position);
		}
		owner.handleCommand(10);
	}

}
