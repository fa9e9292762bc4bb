/*
 * Fills ProgramBrowsePage's poster wall from a parsed detail list after a load finishes. The
 * loading view is hidden for every state, but only state 2 reads the DetailInfo, whose extras list
 * is cut into pages of ten. The page count is computed once while totalPages is still 0, and later
 * calls reuse it for the page in currentPage; missing detail, missing extras or an empty list
 * shows the empty state.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.DetailInfo;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Album(kids) load result callback, shows the list ten items per page
 */
class ProgramListLoadListener implements StateCallback {

    final ProgramBrowsePage page;

    ProgramListLoadListener(ProgramBrowsePage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (page.loadingView != null) {
            if(page.loadingView.getVisibility() == View.VISIBLE)
                page.loadingView.setVisibility(View.INVISIBLE);
        }
        if (state == 2) {
            DetailInfo detail = KidParserHelper.getInstance().getDetailInfo();
            if (detail == null || detail.extras == null) {
                page.showEmpty();
                return;
            }
            // Unchecked cast: extras must hold ProgramItem objects or list.get fails when the
            // items are read.
            List<ProgramItem> list = (List<ProgramItem>) detail.extras;
            int size = list.size();
            if (page.totalPages == 0) {
                if (size > 0) {
                    // Rounds up: 23 items give 23 / 10 + 1 = 3 pages, while 20 items give exactly
                    // 2.
                    page.totalPages = size % 10 == 0 ? (size / 10) : (size / 10 + 1);
                    page.updatePageNumber(page.currentPage + 1, page.totalPages);
                } else {
                    page.showEmpty();
                    return;
                }
            }
            // list is never null here because extras was checked; size 0 reaches this test only
            // when totalPages was already set, and then shows the empty state.
            if (list != null && size > 0) {
                // Only the ten items of the current page are copied to the wall.
                int count = Math.min(size, page.currentPage * 10 + 10);
                List<ProgramItem> _list = new ArrayList<ProgramItem>();
                // For currentPage 2 and 23 items the bound is min(23, 30) = 23, so items 20 to 22
                // are copied.
                for (int i = page.currentPage * 10; i < count; i++) {
                    _list.add(list.get(i));
                }
                page.posterWall.updateShowPage(page.currentPage, page.totalPages, _list);
                page.posterWall.setVisibility(View.VISIBLE);
                page.posterWall.setFocus(true);
                page.updateArrows(page.currentPage + 1, page.totalPages);
                page.setNoResultVisible(false);
            } else {
                page.showEmpty();
            }
        }
    }
}
