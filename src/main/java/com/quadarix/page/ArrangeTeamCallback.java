/*
 * On state 2, handles team-style items, whose image is arrange_team or arrange_item_shijiebei, by
 * loading the current page of the list keyed by the item's name into personPosterWall. The first
 * successful load fixes totalPages from the program info's positionY, and later calls keep that
 * value. On a null page the wall is hidden, the counters show 0/0 and the no-result text appears
 * if it exists. In both cases initializing is cleared and focus is reset.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class ArrangeTeamCallback implements StateCallback{
	final WorldCupPage page;
	ArrangeTeamCallback(WorldCupPage page){
		this.page = page;
	}

	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			GridPosition info = ContentRequestManager.getInstance().getProgramInfo(
					page.currentItem.name);
			ItemPage data=ContentRequestManager.getInstance().getProgramListPage(page.currentItem.name,page.currentPage+1);
			if(page.currentItem.image.equalsIgnoreCase("arrange_team")||page.currentItem.image.equalsIgnoreCase("arrange_item_shijiebei")){
				if(data!=null){
					if(page.totalPages==0){
						page.totalPages=info.positionY;
						page.showPageNum(page.currentPage + 1, page.totalPages);
					}
					page.personPosterWall.updateShowPage(page.currentPage, page.totalPages, data.items);
					page.personPosterWall.setVisibility(View.VISIBLE);
					page.updateArrows(page.currentPage+1,page.totalPages);
					// The background is left alone while ballTeamView is visible.
					if (page.ballTeamView.getVisibility() != View.VISIBLE) {
						page.personBg.setVisibility(View.VISIBLE);
					}
					//预加载
					page.preloadNextPerson();
				}else{
					page.personPosterWall.setVisibility(View.INVISIBLE);
					page.updateArrows(0, 0);
					page.showPageNum(0,0);
					if (page.noResultText!=null){
						page.noResultText.setVisibility(View.VISIBLE);
					}
				}
				page.initializing=false;
				page.resetFocusArea();
			}
		}

	}
}
