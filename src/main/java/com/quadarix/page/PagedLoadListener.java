/*
 * Handles the load state of a paged search and ignores every state but 2. On state 2 it hides the
 * loading view and takes the total page count once from the search page info. It then fills the
 * poster wall with the list for the current page.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;

import java.util.List;

/**
 * Search result loading state listener.
 * 搜索结果加载状态监听器
 *
 * <p>Handles state changes and updates the poster wall with loaded data.</p>
 */
class PagedLoadListener implements StateCallback {
    final SearchPage outer;

    PagedLoadListener(SearchPage searchPage) {
        outer = searchPage;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            outer.loadingView.setVisibility(View.INVISIBLE);
            // 获取海报分页总数
            GridPosition pos = DataManager.getInstance().getSearchPageInfo();

            if (outer.totalPages == 0) { // 第一次取到值
                // positionY is used as the page count. Zero or negative means no results: the wall
                // is hidden, the counter reads 0/0 and no page list is requested.
                if (pos.positionY <= 0) {
                    // 返回的结果为空
                    outer.posterWall.setVisibility(View.INVISIBLE);
                    outer.showPageNum(0, 0);
                    outer.setNoResultVisible(true);
                    return;
                } else {
                    outer.totalPages = pos.positionY; // totalPages设置了非0值，下次不再进入
                    outer.showPageNum(outer.currentPage+1, outer.totalPages);
                }
            }

            // 取海报数据并初始化第一页
            List items = DataManager.getInstance().getSearchPageList(outer.currentPage+1);

            // The list is fetched by a 1-based page number, so currentPage 0 asks for page 1. A
            // null list leaves the wall and the no-result flag as they were.
            if (items != null) {
                outer.posterWall.setVisibility(View.VISIBLE);
                outer.posterWall.updateShowPage(outer.currentPage, outer.totalPages, items);
                outer.prefetchNextPage();
                outer.setNoResultVisible(false);
            }
        }
    }
}
