/*
 * Reacts to tag list events: code 1 hands focus to the sort bar, and code 2 hands it to the poster
 * grid when the grid has valid data and no no-result text. Code 4 shows loading and reloads from
 * page 1.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class RetrievalTagEventCallback implements ResultListener {
	final RetrievalPage page;
	
	RetrievalTagEventCallback(RetrievalPage page) {
		this.page = page;
	}
	
	@Override
	public void onResult(int what, ItemBounds itemBounds) {
		switch (what) {
		case 1:
			page.focusArea = 0;
			page.tagList.setFocus(false);
			page.showSortFocus(true);
			break;
			
		case 2:
			if (page.posterList.getDataVaild() && 
					page.noMessageText.getVisibility() != View.VISIBLE) {
				page.focusArea = 2;
				page.tagList.setFocus(false);
				page.posterList.setFocus(true);
			}
			break;
			
		case 4:
			page.setLoadingVisible(true);
			page.requestPage(1, true, false);
			break;
			
		default:
			break;
		}
	}
}
