/*
 * Handles scroll type 5 from a paged view of ProgramBrowsePage: it stores the new zero-based page,
 * shows it one-based with the total in the page number and arrows, then loads that page's items.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

/**
 * page scroll listener
 */
class PicShowPageSwitchListener implements ScrollListener {

    final ProgramBrowsePage page;

    PicShowPageSwitchListener(ProgramBrowsePage page) {
        this.page = page;
    }

    @Override
    public void onScroll(int type, int pageIndex) {
        switch (type) {
            case 5:
                page.currentPage = pageIndex;
                page.updatePageNumber(page.currentPage + 1, page.totalPages);
                page.updateArrows(page.currentPage + 1, page.totalPages);
                page.loadPageItems(pageIndex);
                break;
        }
    }
}
