/*
 * Handles the result of each request for the watching list. On state 2 it settles which area holds
 * focus and hands off to the page's loadData. On the first other result it retries once through
 * the reload handler, and on any later failure it shows a page of four empty slots.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;

import com.quadarix.helper.StateCallback;

// 首次加载完成回调
class DataLoadListener implements StateCallback {
    final EveryOneWatchingPage page;

    DataLoadListener(EveryOneWatchingPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        // The bar is hidden first so each branch starts from a hidden bar; only the retry branch
        // turns it back on.
        page.loadingBar.setVisibility(View.GONE);

        if (state == 2) {
            page.bottomArrow.setVisibility(View.VISIBLE);
            // With recovered state, clickFlag picks the area: 1000, set by a location-view click,
            // focuses the location view, and any other value focuses the poster grid.
            if (page.savedState != null) {
                if (page.clickFlag == 1000) { // 点的上边那个
                    page.posterLayout.setFocus(false);
                    page.locationView.setFocus(true);
                    page.focusArea = 0;
                } else {
                    page.posterLayout.setFocus(true);
                    page.locationView.setFocus(false);
                    page.focusArea = 1;
                }
            } else {
                if (page.focusArea == 0) {
                    page.posterLayout.setFocus(false);
                    page.locationView.setFocus(true);
                    page.focusArea = 0;
                } else if (page.focusArea == 1) {
                    page.posterLayout.setFocus(true);
                    page.locationView.setFocus(false);
                    page.focusArea = 1;
                }
            }
            page.loadData();
        } else if (!page.retried) {
            page.loadingBar.setVisibility(View.VISIBLE);
            page.refreshHandler.sendEmptyMessage(0);
            page.retried = true;
        } else {
            page.focusArea = 0;
            page.locationView.setFocus(true);
            page.posterLayout.setFocus(false);
            if (page.allItems == null || page.allItems.size() <= 0) {
                // Four nulls fill exactly one page: showPage computes (4 + 3) / 4 = 1 total page
                // while totalPages is still 0, and the labels read 1 / 1.
                page.pageItems = new ArrayList();
                for (int i = 0; i < 4; i++) {
                    page.pageItems.add(null);
                }
                page.focusArea = 0;
                EveryOneWatchingPage.refreshPage(page, page.currentPage);
            }
        }
    }
}
