/*
 * On state 2, loads the current page of the arrange_team_score list, keyed by the item's name,
 * into singlePosterWall. The first success seeds totalPages from the program info's positionY, and
 * preloadSecondNext runs afterwards. Unlike the other list callbacks, a successful load never
 * calls showPageNum; only the empty case sets it to 0/0. Focus is reset afterwards.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class ArrangeTeamScoreCallback implements StateCallback{
	final WorldCupPage page;
	ArrangeTeamScoreCallback(WorldCupPage page){
		this.page = page;
	}
	@Override
	public void onStateChanged(int state) {
		if (state == 2) {
			GridPosition info = ContentRequestManager.getInstance().getProgramInfo(
					page.currentItem.name);
			ItemPage data=ContentRequestManager.getInstance().getProgramListPage(page.currentItem.name,page.currentPage+1);
			if(page.currentItem.image.equalsIgnoreCase("arrange_team_score")){
				if(data!=null){
					if(page.totalPages==0){
						page.totalPages=info.positionY;
					}
					page.singlePosterWall.updateShowPage(page.currentPage, page.totalPages, data.items);
					page.singlePosterWall.setVisibility(View.VISIBLE);
					page.updateArrows(page.currentPage+1,page.totalPages);
					page.preloadSecondNext();
				}else{
					page.singlePosterWall.setVisibility(View.INVISIBLE);
					page.updateArrows(0, 0);
					page.showPageNum(0,0);
				}
				page.resetFocusArea();
			}
		}
	}
}
