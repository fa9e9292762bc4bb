/*
 * Handles the end of a poster list request for the wall page. When the state is 2 and the
 * manager's current list title matches the page category, it reads the cached total and the page
 * for currentPage, shows them and prefetches the next page. If the page is missing, it hides the
 * wall and sets the counter and arrows to zero.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.ContentRequestManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class PosterStateCallback implements StateCallback {

    final PosterWallPage page;


    PosterStateCallback(PosterWallPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int requestState) {
        // Other states are ignored, as are results for a different category, such as one left over
        // after the sort was switched while a request was running.
        if ((requestState != 2)
            || (!ContentRequestManager.getInstance().getDanmuProgramTitle().equals(page.category))) {
            return ;
        }

        GridPosition gridInfo = ContentRequestManager.getInstance().onTextSelected(page.category);
        ItemPage pageInfo = ContentRequestManager.getInstance().getDanmuProgramPage(page.category, page.currentPage + 1);

        if (pageInfo != null) {
            // The page count is taken from positionY only once, while totalPages is still 0.
            if (page.totalPages == 0) {
                page.totalPages = gridInfo.positionY;
                page.updatePageNumber(page.currentPage + 1, page.totalPages);
            }

            page.posterWall.updateShowPage(page.currentPage, page.totalPages, pageInfo.items);
            page.posterWall.setVisibility(View.VISIBLE);
            page.updateArrows(page.currentPage + 1, page.totalPages);

            // Focus goes to the wall only when neither sort button reports a state, so focus stays
            // on a button the user is working.
            if (page.newButton.getState() || page.hotButton.getState()) {

            } else {
                page.posterWall.setFocus(true);
            }

            page.prefetchNextPage();
        } else {
            page.posterWall.setVisibility(View.INVISIBLE);
            page.updateArrows(0, 0);
            page.updatePageNumber(0, 0);
        }
    }

}
