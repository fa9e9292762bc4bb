/*
 * Runs when the timer started during recovery completes. It resets the tag list layout, gives
 * focus back to the saved area and ends restore mode by clearing savedState.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;

class RetrievalRefreshListener implements Callback {
	final RetrievalPage page;
	
	RetrievalRefreshListener(RetrievalPage page) {
		this.page = page;
	}
	
	@Override
	public void onComplete() {
		page.tagList.clearSelections();
		page.tagList.refreshLayout();
		
		if (page.focusArea == 1) {
			page.tagList.setFocus(true);
		}
		else if (page.focusArea == 2) {
			page.tagList.setFocus(false);
			page.posterList.setFocus(true);
		}
		page.savedState = null;
	}
}
