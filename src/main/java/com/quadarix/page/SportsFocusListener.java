/*
 * Routes scroll events for posterWall on WorldCupPage. Types 0 and 2 load the page at a
 * non-negative position. Type 1 returns focus to the second tag row if it is visible with a
 * listener, and to the first otherwise. Type 5 refreshes the page number, arrows and wall before
 * loading.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class SportsFocusListener implements ScrollListener {
	final WorldCupPage page;
	SportsFocusListener(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onScroll(int type, int position) {
		switch (type) {
			case 0:
			case 2:
				if(position>=0){
					page.currentPage=position;
					// sport_pic_show items load picture-album pages; every other content type uses
					// loadPage.
					if(page.currentItem.contentType.equalsIgnoreCase("sport_pic_show")){
						page.loadPicPage(position);
						break;
					}
					page.loadPage(position);
				}
				break;
			case 1:// 失去焦点
				page.posterWall.setFocus(false);
				if(page.secondTagView.getVisibility()==View.VISIBLE&&page.secondTagView.getShowListener()!=null){
					page.focusArea = 1;
					//标签获取焦点
					page.secondTagView.setState(true);
					page.updateArrowStates();
					break;
				}
				page.focusArea = 0;
				page.firstTagView.setState(true);
				page.updateArrowStates();
				break;
			case 5:// 翻页刷新
				page.currentPage = position;
				page.showPageNum(position + 1, page.totalPages);
				page.updateArrows(position + 1, page.totalPages);
				page.updateWallPage(position);
				if(page.currentItem.contentType.equalsIgnoreCase("sport_pic_show")){
					page.loadPicPage(position);
					break;
				}
				page.loadPage(position);
				break;
			default:
				break;
		}
	}
}
