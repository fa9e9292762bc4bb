package com.quadarix.page;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

/**
 * Program selection listener for search result selection.
 * 搜索结果选择监听器
 *
 * <p>Opens a page for the selected program.</p>
 */
class ProgramSelectListener implements RefreshCallback {
    final SearchPage outer;

    ProgramSelectListener(SearchPage searchPage) {
        outer = searchPage;
    }

    @Override
    public void onRefresh() {
        final ProgramItem item = outer.posterWall.getSelectProgramItem();
        // With no selected item nothing is opened.
        if (item != null) {
            // The pushed page receives only the item's cover and title.
            PageInfo params = new PageInfo();
            params.cover = item.cover;
            params.title = item.title;
            NavController.pushPage(4, params);
        }
    }
}
