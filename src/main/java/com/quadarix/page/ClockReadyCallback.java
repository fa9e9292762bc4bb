/*
 * Runs when the rest-warning clock fires. It pauses playback if the player is playing, then raises
 * the clock prompt view to the front and shows it. It does nothing when there is no player.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.kids.KidsCallback;

class ClockReadyCallback implements KidsCallback{
	final PlayActivity activity;
	ClockReadyCallback(PlayActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.player!=null) {
			if(activity.player.isPlayerPlaying()){
				activity.player.setPlayState(false, false);
			}
			activity.container.bringChildToFront(activity.clockPromptView);
			activity.clockPromptView.setVisibility(View.VISIBLE);
		}
	}
}
