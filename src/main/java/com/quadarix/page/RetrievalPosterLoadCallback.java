/*
 * Renders the result of each poster page request. It hides the loading bar for any state, then on
 * state 2 shows the cached page for the current pageIndex or a no-result message. A shown page
 * also triggers a prefetch of the page after it.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class RetrievalPosterLoadCallback implements StateCallback {
	final RetrievalPage page;
	
	RetrievalPosterLoadCallback(RetrievalPage page) {
		this.page = page;
	}
	
	@Override
	public void onStateChanged(int state) {
		page.setLoadingVisible(false);
		
		if (state == 2) {
			GridPosition gp = DataManager.getInstance().getGridPosition();
			ItemPage itemPage = DataManager.getInstance().getItemPage(page.pageIndex + 1);
			
			if (itemPage != null) {
				if (page.noMessageText.getVisibility() == View.VISIBLE) {
					page.noMessageText.setVisibility(View.INVISIBLE);
				}
				
				page.setHeaderVisible(true);
				// pageCount 0 marks the first result after a full refresh: the grid is reset
				// unless restoring, and the total is taken from positionY.
				if (page.pageCount == 0) {
					if (page.savedState == null) {
						page.posterList.resetPages();
					}
					
					page.pageCount = gp.positionY;
					page.setPageTitle(page.pageIndex + 1, page.pageCount);
				}
				
				if (page.savedState != null) {
					// While restoring, the saved cursor puts the grid focus back on the item it
					// had before.
					page.posterList.loadShowPage(
							page.savedState.cursor, page.pageIndex, 
							page.pageCount, itemPage.items);
				}
				else {
					page.posterList.updateShowPage(page.pageIndex, page.pageCount, itemPage.items);
				}
				
				page.posterList.setVisibility(View.VISIBLE);
				page.prefetchNextPage();
			}
			else {
				// No cached page means an empty result, so paging is zeroed and the header is
				// hidden behind the no-result text.
				page.pageIndex = 0;
				page.pageCount = 0;
				page.posterList.setVisibility(View.INVISIBLE);
				page.setPageTitle(0, 0);
				
				page.setHeaderVisible(false);
				page.noMessageText.setVisibility(View.VISIBLE);
			}
		}
	}
}
