/*
 * Forwards each position change, with the current position and the size, to
 * ActorAlbumActivity.updatePageNum so the page number follows scrolling.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollPositionListener;

class PageViewListener implements ScrollPositionListener {
	final ActorAlbumActivity activity;
	PageViewListener(ActorAlbumActivity activity){
		this.activity = activity;
	}

	@Override
	public void onPositionChanged(int curPos, int size) {
		activity.updatePageNum(curPos, size);
	}
}
