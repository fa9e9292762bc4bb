/*
 * Hides the source picker. When a different source is chosen, it remembers the old index, reports
 * a user exit and switches to the new source.
 */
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
		owner.resourceView.setVisibility(View.GONE);

		if (sourceIndex != owner.channelIndex) {
			owner.lastChannelIndex = owner.channelIndex;
			owner.reportPlayEvent(PlayEvent.userExit);
			owner.switchSource(sourceIndex, true);
		}
	}
}
