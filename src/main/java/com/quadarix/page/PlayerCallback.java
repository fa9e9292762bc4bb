/*
 * Player events drive PlayActivity's overlays. For a kids_sleep pageUrl, pause shows the goodnight
 * view in model 2 and resume shows it in model 1. Once gardenShown is set, resume also raises the
 * garden view in type 1. Progress, seek, start and stop are ignored.
 */
package com.quadarix.page;

import android.text.TextUtils;
import android.view.View;

import com.quadarix.live.play.PlayCallback;

class PlayerCallback implements PlayCallback {
	final PlayActivity activity;
	PlayerCallback(PlayActivity activity){
		this.activity = activity;
	}
	@Override
	public void onPause() {
		// sleepView exists only when startPlayer saw kids_sleep, which this same check requires.
		if (activity.playInfo != null&& !TextUtils.isEmpty(activity.playInfo.pageUrl) && activity.playInfo.pageUrl.equals("kids_sleep")) {
			activity.sleepView.setModel(2);
			activity.sleepView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		if (activity.playInfo != null&& !TextUtils.isEmpty(activity.playInfo.pageUrl) && activity.playInfo.pageUrl.equals("kids_sleep")) {
			activity.sleepView.setModel(1);
			activity.sleepView.setVisibility(View.VISIBLE);
		}
		if(activity.gardenShown && activity.clockGardenView != null){
			activity.container.bringChildToFront(activity.clockGardenView);
			activity.clockGardenView.setType(1);
			activity.clockGardenView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgress(int currentPosition, int totalDuration) {
		
	}

	@Override
	public void onSeek(int totalDuration) {
		
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onStop() {
		
	}

}
