package com.quadarix.live.play;

import android.view.View;

import com.quadarix.baseView.play.OnSourceSelectListener;
import com.quadarix.helper.PlayEvent;

class SourceSelectListener implements OnSourceSelectListener {

	SourceSelectListener(LivePlayController controller) {
		this.owner = controller;
	}

	private final LivePlayController owner;

	@Override
	public void onSourceSelected(int sourceIndex) {
		owner.sourceSelectView.setVisibility(View.GONE);

		// Picking the current source only hides the view.
		if (sourceIndex != owner.currentSourceIndex) {
			// The previous index is saved and userExit reported before switching.
			owner.lastSourceIndex = owner.currentSourceIndex;
			owner.handlePlayEvent(PlayEvent.userExit);
			owner.switchSource(sourceIndex, true);
		}
	}
}
