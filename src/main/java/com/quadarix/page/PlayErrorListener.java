/*
 * Whatever option is picked in a play error dialog, PlayActivity.release() stops playback and
 * leaves the page.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;

class PlayErrorListener implements IndexListener{
	final PlayActivity activity;
	PlayErrorListener(PlayActivity activity){
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int idx) {
		activity.release();
	}
	
}
