/*
 * Receives grid events for the watching page: type 0 when focus leaves the top of the grid, 5 on a
 * page turn, and 2 when the visible page changes and the arrows need updating; other types are
 * ignored.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.everyOneWatching.OnItemSelectedListener;

class WatchingPageListener implements OnItemSelectedListener {
    final EveryOneWatchingPage page;

    WatchingPageListener(EveryOneWatchingPage page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(int type, int currentIndex) {
        switch (type) {
            case 0: // 焦点移出到上方
                // Focus moves to the location view only if the grid reports that it lost focus,
                // and the map then shows the user's location.
                if (page.posterLayout.getIsLostFocus()) {
                    page.focusArea = 0;
                    page.posterLayout.setFocus(false);
                    page.locationMap.showUserLocation();
                    page.locationView.setFocus(true);
                }
                break;

            case 5: // 翻页
                // currentPage must be set before turnToPage, because the slice is taken from
                // currentPage.
                page.currentPage = currentIndex;
                page.setPageLabels(currentIndex + 1, page.totalPages);
                EveryOneWatchingPage.turnToPage(page, currentIndex);
                break;
            case 2: // 页面信息变化
                // On the last page the down arrow is removed; with 5 pages, index 4 shows only the
                // up arrow, while a single page shows neither.
                if (currentIndex == page.totalPages - 1) {
                    page.bottomArrow.setVisibility(View.GONE);
                    page.upArrow.setVisibility(currentIndex > 0 ? View.VISIBLE : View.INVISIBLE);
                } else {
                    if (currentIndex > 0) {
                        page.upArrow.setVisibility(View.VISIBLE);
                    } else {
                        page.upArrow.setVisibility(View.INVISIBLE);
                    }
                    page.bottomArrow.setVisibility(View.VISIBLE);
                }
            default:

                break;
        }
    }

}
