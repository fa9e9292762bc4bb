/*
 * Turns scroll reports from the poster list into updates of an ActorAlbumScrollView, reading and
 * writing the outer view's fields directly. Orientation 5 carries a page index: the page counter
 * moves one step, the position listener is told, and that page's slice of the items is shown. A
 * shiftingAxis of -1 moves focus down to the poster wall or short video list with orientation 3,
 * or scrolls back to the top with orientation 1.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ViewScaler;

import java.util.List;

class ActorAlbumPosterScrollListener implements ScrollListener {
    private final int totalCount;
    private final int startIndex;
    private final List items;

    ActorAlbumPosterScrollListener(final ActorAlbumScrollView outer, final int ttlCnt, final int stIdx, List leftItems) {
        this.view = outer;
        this.totalCount = ttlCnt;
        this.startIndex = stIdx;
        this.items = leftItems;
    }

    final ActorAlbumScrollView view;


    @Override
    public void onScroll(int orientation, int shiftingAxis) {
        if (orientation == 5) {
            ScrollPositionListener listener = this.view.scrollPageListener;
            int currentPage;
            // Only a page index above the last recorded one counts as forward; an equal or lower
            // index steps the counter back.
            if (shiftingAxis > this.view.extraOffset) {
                ActorAlbumScrollView tmp = this.view;

                currentPage = ++tmp.currentPage;
            } else {
                ActorAlbumScrollView tmp = this.view;

                currentPage = --tmp.currentPage;
            }
            listener.onPositionChanged(currentPage, this.view.totalPages);
            this.view.extraOffset = shiftingAxis;
            // Pages hold columnCount * 2 items and the end is capped at totalCount - startIndex.
            // Example: columnCount 4, page 2, 20 remaining gives min(24, 20) = 20, so the slice is
            // 16..20.
            int endIndex = Math.min((shiftingAxis + 1) * (this.view.columnCount * 2), this.totalCount - this.startIndex);
            this.view.posterList.updateShowPage(shiftingAxis, this.view.posterPageCount, items.subList(this.view.columnCount * 2 * shiftingAxis, endIndex));
        } else if (shiftingAxis == -1) {
            if (orientation == 3) {
                if (this.view.posterWall != null) {
                    this.view.focusedView = this.view.posterWall;
                    this.view.setExtraVieoFocus(true);
                    // Scrolls only when the wall's bottom lies below the view's bottom at the
                    // scroller's target; measuring from getFinalY accounts for a scroll still
                    // running.
                    if (this.view.focusedView.getBottom() > this.view.getBottom() + this.view.scroller.getFinalY()) {
                        int dy = this.view.posterWall.getTop() + (int) (15.0F * ViewScaler.scale) - this.view.scroller.getFinalY();
                        this.view.scrollByDelta(dy);
                    }
                } else if (this.view.shortVideoList != null) {
                    this.view.focusedView = this.view.shortVideoList;
                    this.view.posterList.setFocus(false);
                    this.view.shortVideoList.setFocus(true);
                    int dy = this.view.latestNewsView.getTop() - (int) (10.0F * ViewScaler.scale) - this.view.scroller.getFinalY();
                    this.view.scrollByDelta(dy);
                }
            }

            if (orientation == 1) {
                // Negating the target Y scrolls back to offset 0.
                int dy = -this.view.scroller.getFinalY();
                this.view.scrollByDelta(dy);
            }
        }
    }




}
