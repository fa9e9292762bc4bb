/*
 * Routes poster-wall events to the page by event type. Type 0 hands focus back to the tag list,
 * type 5 changes page, and type 6 refreshes the recommendation title.
 */
package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

//海报的焦点变化事件
class PageEventListener implements ScrollListener {


    final ProgramListPage page;

    PageEventListener(ProgramListPage page)
    {
        this.page=page;
    }

    // 焦点变化事件
    @Override
    public void onScroll(int type, int index) {
        switch (type) {
            case 0:
                // Acts only if the poster view reports lost focus; focusMode and
                // pendingTagAnimation are set before updateTagPosition and switchFocusMode run.
                if (page.posterListView.getIsLostFocus()) {
                    page.focusMode = 0;
                    page.posterListView.setFocus(false);
                    page.pendingTagAnimation = true;
                    page.updateTagPosition(true, false);
                    page.switchFocusMode(true);
                    page.showSubTitle();
                }
                break;
            case 5:
                // pageIndex is stored first because ProgramListCallback reads it when the reply
                // arrives; index is zero-based, so index 2 displays as page 3.
                page.pageIndex = index;
                page.setPageNumber(index + 1, page.pageCount);
                page.requestPosterPage(index);
                page.loadPosterPage(index);
                break;
            case 6:
                page.updateRecommendTitle();
                break;
            default:
                break;
        }
    }
}
