/*
 * Handles the data-ready notification for a catalog listing. On state 2 it reads the cached grid
 * position and the next item page for the current banner from DataManager and fills the vertical
 * poster wall. When no page is cached it hides the wall and the page counter and shows the
 * no-result view. It reads and writes the paging fields of the shared ShortProgramListPage.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class CatalogPageLoader implements StateCallback {
    final ShortProgramListPage page;

    CatalogPageLoader(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        // Only state 2 is acted on; every other state leaves the page untouched.
        if (newState == 2) {
            GridPosition gridPosition = DataManager.getInstance().getGridPosition(this.page.currentItem.name);
            ItemPage nextPage = DataManager.getInstance().getItemPage(this.page.currentItem.name, this.page.currentPage + 1);
            if (nextPage != null) {
                // totalPages is copied from positionY only while it is still 0, so the first
                // loaded page fixes the count and later pages keep it.
                if (this.page.totalPages == 0) {
                    this.page.totalPages = gridPosition.positionY;
                    this.page.showPageNumber(this.page.currentPage + 1, this.page.totalPages);
                }
                this.page.verticalPosterWall.updateShowPage(this.page.currentPage, this.page.totalPages, nextPage.items);
                this.page.verticalPosterWall.setVisibility(View.VISIBLE);
                // prefetchNext is called only after the wall has received its data and been made
                // visible.
                this.page.prefetchNext();
                return;
            }
            this.page.verticalPosterWall.setVisibility(View.INVISIBLE);
            this.page.pageNumText.setVisibility(View.INVISIBLE);
            this.page.showPageNumber(0, 0);
            this.page.updateArrows(0, 0);
            this.page.showNoResult(true);
        }
    }
}
