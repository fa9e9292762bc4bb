/*
 * Handles scroll events for singlePosterWall. Types 0 and 2 load the second page at a non-negative
 * position. Type 1 moves focus to the second tag row when it is visible and has a listener, and to
 * the first tag row otherwise. Type 5 updates the arrows and the single poster page before
 * loading, but leaves the page number display untouched.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.ScrollListener;

class ScoreFocusListener implements ScrollListener {
	final WorldCupPage page;
	ScoreFocusListener(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onScroll(int type, int position) {
		switch(type){
		case 0:
		case 2:
			if(position>=0){
				page.currentPage=position;
				page.loadSecondPage(position);
			}
			break;
		case 1:// 失去焦点
			page.singlePosterWall.setFocus(false);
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
			page.updateArrows(position + 1, page.totalPages);
			page.updateSinglePosterPage(position);
			page.loadSecondPage(position);
			break;
		default:
			break;
		}
	}
}
