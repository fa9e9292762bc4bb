/*
 * Handles scroll events from historyLayout. Action 0 returns focus to the tag list, and 1 moves it
 * to the button bar only while editState is not 1. Action 5 stores currentPage, updates the
 * indicator and redraws that page from page.items.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

class HistoryListListener implements ScrollListener {
	final KidsHistoryPage page;

	HistoryListListener(KidsHistoryPage page) {
		this.page = page;
	}

	@Override
	public void onScroll(int action, int pageIndex) {
		switch (action) {
		case 0:
			page.focusArea = 0;
			page.historyLayout.setFocus(false);
			page.tagList.setFocus(true);
			break;
		case 1:
			if (page.editState == 1)
				return;
			page.setEditIconState(true);
			page.songEditing = true;
			page.historyLayout.setFocus(false);
			break;
		case 5:
			page.currentPage = pageIndex;
			page.showPageIndicator(pageIndex + 1, page.pageCount);
			page.showPage(pageIndex, page.items);
			break;
		}
	}
}
