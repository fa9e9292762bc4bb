/*
 * Handles scroll events from the song grid. Action 0 gives focus back to the tag list, and 1 moves
 * focus to the button bar only while editState is not 1. Action 5 loads the given page when it is
 * below pageCount.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

class CollectListListener implements ScrollListener {
	final KidsHistoryPage page;

	CollectListListener(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onScroll(int action, int pageIndex) {
		switch (action) {
		case 0:
			page.focusArea = 0;
			page.songLayout.setFocus(false);
			page.tagList.setFocus(true);
			break;
		case 1:
			if (page.editState == 1)
				return;
			page.setEditIconState(true);
			page.songEditing = true;
			page.songLayout.setFocus(false);
			break;
		case 5:
			if ((pageIndex >= 0) && (pageIndex < page.pageCount)) {
				page.pageIndex = pageIndex;
				page.loadSongPage();
			}
			break;
		}
	}
}
