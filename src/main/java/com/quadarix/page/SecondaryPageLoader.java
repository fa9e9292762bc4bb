/*
 * Handles state 2 for the singer wall. It appends the cached item page for the current banner to
 * the wall, makes the wall visible and prefetches. With no cached page it hides the wall and
 * clears the arrows and page number.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class SecondaryPageLoader implements StateCallback {
    final ShortProgramListPage page;

    SecondaryPageLoader(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            GridPosition gridPosition = DataManager.getInstance().getGridPosition(this.page.currentItem.name);
            ItemPage nextPage = DataManager.getInstance().getItemPage(this.page.currentItem.name, this.page.currentPage + 1);
            if (nextPage != null) {
                // totalPages is copied from positionY only while it is 0, so the first page sets
                // the count.
                if (this.page.totalPages == 0) {
                    this.page.totalPages = gridPosition.positionY;
                    this.page.showPageNumber(this.page.currentPage + 1, this.page.totalPages);
                }
                // appendPageData adds to the wall rather than replacing a page, unlike the
                // updateShowPage walls.
                this.page.singerWall.appendPageData(this.page.currentPage, this.page.totalPages, nextPage.items);
                this.page.singerWall.setVisibility(View.VISIBLE);
                this.page.prefetchCurrent();
                return;
            }
            this.page.singerWall.setVisibility(View.INVISIBLE);
            this.page.updateArrows(0, 0);
            this.page.showPageNumber(0, 0);
        }
    }
}
