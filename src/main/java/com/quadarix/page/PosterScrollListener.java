/*
 * Turns page and edge events from the poster wall into page updates. Code 0 or 2 requests the
 * focused page, 3 moves focus from the wall to the sort buttons, and 5 refreshes the counter,
 * arrows, wall and data for the new page.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;
import com.quadarix.model.SortType;

class PosterScrollListener implements ScrollListener {

    final PosterWallPage page;


    PosterScrollListener(PosterWallPage page) {
        this.page = page;
    }

    @Override
    public void onScroll(int pressedKey, int focusPage) {
        switch (pressedKey) {
        case 0:
        case 2:
            // A negative focusPage is ignored.
            if (focusPage >= 0) {
                page.currentPage = focusPage;
                page.requestPage(focusPage);
            }

            break;
        case 3:
            // Focus leaves the wall. The button matching the current category is pressed and the
            // other button's selection is cleared.
            page.posterWall.setFocus(false);

            if (page.category.equalsIgnoreCase(SortType.SORT_NEW)) {
                page.newButton.setPressed(true);
                page.hotButton.setSelected(false);
            } else {
                page.hotButton.setPressed(true);
                page.newButton.setSelected(false);
            }

            break;
        case 5:
            // currentPage is set before requestPage, so requestPage sees no page change and passes
            // isLayoutChanged false. Labels are 1-based, so focusPage 2 shows as page 3.
            page.currentPage = focusPage;
            page.updatePageNumber(focusPage + 1, page.totalPages);
            page.updateArrows(focusPage + 1, page.totalPages);
            page.refreshPosterPage(focusPage);
            page.requestPage(focusPage);
            break;

        default:
            break;
        }
    }

}
