/*
 * Handles poster list events: event 0 moves focus from the grid to the last tag column, and event
 * 5 updates the title and loads the page given in arg.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

class RetrievalListEventCallback implements ScrollListener {
	final RetrievalPage page;
	
	RetrievalListEventCallback(RetrievalPage page) {
		this.page = page;
	}
	
	@Override
	public void onScroll(int what, int arg) {
		switch (what) {
		case 0:
			page.focusArea = 1;
			page.posterList.setFocus(false);
			
			page.tagList.setFocusIndex(page.tagList.getListCount() - 1);
			page.tagList.setFocus(true);
			break;
			
		case 5:
			// arg is the zero-based page, so the title shows arg + 1.
			page.setPageTitle(arg + 1, page.pageCount);
			
			page.pageIndex = arg;
			page.loadPosterPage(arg);
			page.requestPage(arg + 1, false, false);
			break;
			
		default:
			break;
		}
	}
}
