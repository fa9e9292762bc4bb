/*
 * When the state reaches 2 and the current item's contentType is arrange_item, fills posterWall
 * with the list page for the item's sid. totalPages is taken from the program info only while it
 * is still 0, so the first load fixes it. A null page hides the wall and shows 0/0 instead. Focus
 * is reset in both branches.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class ArrangeItemCallback implements StateCallback {
	final WorldCupPage page;
	ArrangeItemCallback(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			GridPosition info = ContentRequestManager.getInstance().getProgramInfo(
					page.currentItem.sid);
			// currentPage is zero-based while the requested page is one-based, so currentPage 0
			// asks for page 1.
			ItemPage data=ContentRequestManager.getInstance().getProgramListPage(page.currentItem.sid,page.currentPage+1);
			if (page.currentItem.contentType.equalsIgnoreCase("arrange_item")) {
				if(data!=null){
					if(page.totalPages==0){
						page.totalPages=info.positionY;
						page.showPageNum(page.currentPage + 1, page.totalPages);
					}
					page.posterWall.updateShowPage(page.currentPage, page.totalPages, data.items);
					page.posterWall.setVisibility(View.VISIBLE);
					page.updateArrows(page.currentPage+1,page.totalPages);
					//预加载
					page.preloadNextItem();
				}else{
					page.posterWall.setVisibility(View.INVISIBLE);
					page.updateArrows(0, 0);
					page.showPageNum(0,0);
				}
				page.resetFocusArea();
			}

		}
	}
}
