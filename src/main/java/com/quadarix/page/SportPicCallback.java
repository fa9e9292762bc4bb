/*
 * For a sport_pic_show item on state 2, loads one page of the picture album into posterWall. A
 * null page hides the wall and shows the no-result state instead. Unlike the other callbacks,
 * initializing is cleared and focus is reset on every state change, not only on state 2.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;

class SportPicCallback implements StateCallback{
	final WorldCupPage page;
	SportPicCallback(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onStateChanged(int newState) {
		if (newState == 2) {
			if (page.currentItem.contentType.equalsIgnoreCase("sport_pic_show")) {
				int num = ContentRequestManager.getInstance().getPictureAlbumCount();
				int pageCount = 0;
				// The album count is split into pages of 10, rounding up: 25 pictures give 3
				// pages, 20 give 2 and 0 gives 0.
				if (num % 10 == 0) {
					pageCount = (num / 10);
				} else {
					pageCount = (num / 10) + 1;
				}

				ArrayList datas = ContentRequestManager.getInstance()
						.getPictureAlbumList(page.currentPage + 1);
				if(datas!=null){
					if(page.totalPages==0){
						page.totalPages=pageCount;
						page.showPageNum(page.currentPage + 1, page.totalPages);
					}
					page.posterWall.updatePicAlbumPage(page.currentPage, pageCount, datas);
					page.posterWall.setVisibility(View.VISIBLE);
					page.updateArrows(page.currentPage+1,page.totalPages);
					page.showNoResult(false);
					//预加载
					page.preloadNextPic();
				}else{
					page.posterWall.setVisibility(View.INVISIBLE);
					page.updateArrows(0, 0);
					page.showPageNum(0,0);
					page.showNoResult(true);
				}
			}
		}
		page.initializing=false;
		page.resetFocusArea();
	}
}
