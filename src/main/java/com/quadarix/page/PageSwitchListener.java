package com.quadarix.page;

import com.quadarix.baseView.ScrollListener;

/**
 * Page switch listener for search result scrolling.
 * 搜索结果页面切换监听器
 *
 * <p>Handles page navigation and triggers data loading.</p>
 */
class PageSwitchListener implements ScrollListener {
    final SearchPage outer;

    PageSwitchListener(SearchPage searchPage) {
        outer = searchPage;
    }

    @Override
    public void onScroll(int scrollType, int newIndex) {
        switch (scrollType) {
            // Only scroll type 5 changes page; newIndex is 0-based and shown as newIndex + 1, e.g.
            // index 2 displays page 3.
            case 5:
                outer.currentPage = newIndex;
                outer.showPageNum(newIndex + 1, outer.totalPages);
                outer.refreshPage(newIndex);
                // currentPage is already newIndex here, so the load targets the page just scrolled
                // to.
                outer.loadPage(outer.currentPage);
                break;
        }
    }
}
