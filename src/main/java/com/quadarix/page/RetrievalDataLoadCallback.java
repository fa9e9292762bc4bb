/*
 * Fills the retrieval page once its filter data is ready. It loads the tag columns and sort bar
 * from the cached group for the page type and reapplies any saved state. It then asks for the
 * first poster page.
 */
package com.quadarix.page;

import android.view.View;
import android.widget.RelativeLayout;

import com.quadarix.app.NavController;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.ViewScaler;
import com.quadarix.model.DetailGroup;

class RetrievalDataLoadCallback implements StateCallback {
	final RetrievalPage page;
	
	RetrievalDataLoadCallback(RetrievalPage page) {
		this.page = page;
	}
	
	@Override
	public void onStateChanged(int state) {
		// Only state 2 is handled; initViews also calls this directly with 2 when the group is
		// already cached.
		if (state != 2) {
			return;
		}
		
		page.focusArea = 0;
		DetailGroup detailGroup = DataManager.getInstance().getDetailGroup(page.pageType);
		
		if (page.savedState != null) {
			// Saved fields map back as saveState wrote them: pageIndex holds the focus area,
			// endIndex the poster page, startIndex the tag focus and pageCount the selected sort.
			page.focusArea = page.savedState.pageIndex;
			page.pageIndex = page.savedState.endIndex;
			page.tagList.setTagData(detailGroup.actors, page.savedState.items);
			page.tagList.setFocusIndex(page.savedState.startIndex);
		}
		else {
			page.tagList.setTagData(detailGroup.actors, null);
		}
		
		int size = detailGroup.actors.size();
		// Fewer than three columns get a wider left margin: 114 scaled units for one column, 64
		// for two. Three or more keep the layout value.
		if (size < 3) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)page.tagList.getLayoutParams();
			if (size == 1) {
				lp.leftMargin = ViewScaler.getInstance(NavController.getContext()).scaleUniform(114); 
			}
			else {
				lp.leftMargin = ViewScaler.getInstance(NavController.getContext()).scaleUniform(64); 
			}
			page.tagList.setLayoutParams(lp);
		}
		
		if(detailGroup.tags.size() > 0){
			page.sortList.setParams(detailGroup.tags.size());
			ViewScaler.getInstance(NavController.getContext()).scaleAbsoluteLayoutView(page.sortList);
			page.sortList.setDatas(detailGroup.tags);
			page.sortList.setVisibility(View.VISIBLE);
			
			if (page.savedState != null) {
				page.focusedSort = page.savedState.pageCount;
				page.selectedSort = page.focusedSort;
			}
			page.moveSortFocus(page.focusedSort);
			page.sortList.setItemState(page.focusedSort, 2);
			
			if (page.savedState != null) {
				page.sortList.setItemState(page.selectedSort, 2);
			}
			else {
				page.sortList.setItemState(page.selectedSort, 1);
			}
			
			if (page.focusArea == 0) {
				page.sortFocus.setVisibility(View.VISIBLE);
			}
		}
		
		// On restore the request is not a full refresh, so the saved pageIndex survives, and the
		// timer later runs the refresh listener that clears savedState. Otherwise pageIndex is
		// still 0 and page 1 is loaded fresh.
		if (page.savedState != null) {
			page.tagList.restoreSelection(page.savedState.items);
			
			page.dataManager.start(5, page.tagChangeListener);
			page.requestPage(page.pageIndex + 1, false, false);
		}
		else {
			page.requestPage(page.pageIndex + 1, true, false);
		}
	}
}
