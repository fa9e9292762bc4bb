/*
 * When the movie_hot load reports state 2, shows page 1 of movie_hot on the history page's poster
 * layout, filling slots 0 to 12, and makes the layout visible. Nothing changes if the grid
 * position or the item page is missing, or for any other state.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class HotMovieCallback implements StateCallback{
	final HistoryPage page;
    HotMovieCallback(HistoryPage page){
        this.page = page;
	}
	  @Override
	public void onStateChanged(int state) {
	GridPosition gridPosition;
	ItemPage itemPage;
	    if (state == 2) {
	        gridPosition = DataManager.getInstance().getGridPosition("movie_hot");
	        itemPage = DataManager.getInstance().getItemPage("movie_hot", 1);
	        if (itemPage != null && gridPosition != null) {
	            page.posterLayout.updateShowPage(0, 12, itemPage.items);
	            page.posterLayout.setVisibility(View.VISIBLE);
	        }
	    }
	}

}
