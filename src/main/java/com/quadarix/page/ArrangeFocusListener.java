/*
 * Relays scroll events to the shared WorldCupPage. Types 0 and 2 load the person page at the given
 * position. Type 1 takes focus off personPosterWall and gives it to a tag row. Type 5 refreshes
 * the page number, arrows and person page before loading.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class ArrangeFocusListener implements ScrollListener {

	final WorldCupPage page;
	ArrangeFocusListener(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onScroll(int type, int position) {
		switch(type){
		case 0:
		case 2:
			// Negative positions are ignored, so currentPage keeps its last value.
			if(position>=0){
				page.currentPage=position;
				page.loadPersonPage(position);
			}
			break;
		case 1:// 失去焦点
			page.personPosterWall.setFocus(false);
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
			page.updatePersonPage(position);
			page.loadPersonPage(position);
			break;
		default:
			break;
		}
	}
}
