/*
 * Reacts to scroll events from a paged view of ProgramBrowsePage: on type 5 it stores the new
 * zero-based page, shows it one-based with the total in the page number and arrows, redraws the
 * poster page and requests that page's data.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

/**
 * page scroll listener
 */
class AlbumPageSwitchListener implements ScrollListener {

    final ProgramBrowsePage page;

    AlbumPageSwitchListener(ProgramBrowsePage page) {
        this.page = page;
    }

    @Override
    public void onScroll(int type, int pageIndex) {
        switch (type) {
            case 5:
                page.currentPage = pageIndex;
                page.updatePageNumber(page.currentPage + 1, page.totalPages);
                page.updateArrows(page.currentPage + 1, page.totalPages);
                page.refreshPosterPage(pageIndex);
                page.requestPage(page.currentPage);
                break;
        }
    }
}
