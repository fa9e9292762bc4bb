/*
 * Fills the poster wall one parser page at a time for the channel keyed by channelInfo.cover. The
 * loading view is hidden for every state; on state 2 totalPages is set once from the GridPosition
 * total, then the page currentPage + 1 is shown, arrows updated and the next page prefetched. A
 * missing total, a zero total or a missing page shows the empty state.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

/**
 * Album(kids) load result callback
 */
class ProgramLoadListener implements StateCallback {

    final ProgramBrowsePage page;

    ProgramLoadListener(ProgramBrowsePage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (page.loadingView != null) {
            if(page.loadingView.getVisibility() == View.VISIBLE)
                page.loadingView.setVisibility(View.INVISIBLE);
        }
        if (state == 2) {
            GridPosition position = KidParserHelper.getInstance().getHotSongTotalInfo(page.channelInfo.cover);
            if (position != null) {
                if (page.totalPages == 0) {
                    if (position.positionY > 0) {
                        // positionY is used as the page count here; it is read only while
                        // totalPages is still 0.
                        page.totalPages = position.positionY;
                        page.posterWall.setFocus(true);
                        page.updatePageNumber(page.currentPage + 1, page.totalPages);
                    } else {
                        page.showEmpty();
                        return;
                    }
                }
                // The parser's pages are one-based, so the zero-based currentPage 0 asks for page
                // 1.
                ItemPage itemPage = KidParserHelper.getInstance().getHotSongProgramDetail(page.channelInfo.cover, page.currentPage + 1);
                if (itemPage != null) {
                    page.posterWall.updateShowPage(page.currentPage, page.totalPages, itemPage.items);
                    page.posterWall.setVisibility(View.VISIBLE);
                    page.updateArrows(page.currentPage + 1, page.totalPages);
                    page.setNoResultVisible(false);
                    // Prefetching runs only after a page was shown, never after the empty state.
                    page.prefetchNextPage();
                }else {
                    page.showEmpty();
                }
            }else {
                page.showEmpty();
            }
        }
    }
}
