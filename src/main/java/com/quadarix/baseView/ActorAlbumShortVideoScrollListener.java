/*
 * Handles scroll events from the actor album's short-video list by changing state held on
 * ActorAlbumScrollView. A type 5 event moves the page counter one step, reports it to the page
 * listener and loads the matching slice of items into the list. A type 1 event with index -1 takes
 * focus off the list and gives it to the poster wall or poster list, whichever exists, then
 * scrolls to it, or scrolls back to the top if neither exists.
 */
package com.quadarix.baseView;

import com.quadarix.helper.ViewScaler;

import java.util.ArrayList;

class ActorAlbumShortVideoScrollListener implements ScrollListener {
    final ActorAlbumScrollView scrollView;
    private final int totalCount;
    /**
     * Full item list that page slices are cut from; it must hold at least totalCount items, or
     * subList throws.
     */
    private final ArrayList items;

    ActorAlbumShortVideoScrollListener(ActorAlbumScrollView scrollView, int total, ArrayList items) {
        this.scrollView = scrollView;
        this.totalCount = total;
        this.items = items;
    }

    @Override
    public void onScroll(int type, int index) {
        if (type == 5) {
            ScrollPositionListener pageListener = this.scrollView.scrollPageListener;
            int page;
            // Direction comes from comparing with the last stored index, so the page moves exactly
            // one step per event however far index jumped.
            if (index > this.scrollView.storedPosition) {
                page = ++this.scrollView.currentPage;
            } else {
                page = --this.scrollView.currentPage;
            }
            pageListener.onPositionChanged(page, this.scrollView.totalPages);

            this.scrollView.storedPosition = index;
            // Each page holds wallColumns * 2 items; e.g. wallColumns 4, index 2, total 20 gives
            // end min(24, 20) = 20 and start 16.
            int offset = Math.min((index + 1) * (this.scrollView.wallColumns * 2), this.totalCount);

            this.scrollView.shortVideoList.updateShowPage(index, this.scrollView.shortVideoPageCount, items.subList(this.scrollView.wallColumns * 2 * index, offset));
        } else if (index == -1 && type == 1) {
            int delta;
            if (this.scrollView.posterWall != null && this.scrollView.posterList != null) {
                this.scrollView.shortVideoList.setFocus(false);
                this.scrollView.focusedView = this.scrollView.posterWall;
                this.scrollView.setExtraVieoFocus(true);

                // Delta is measured from the scroller's final Y, so the poster wall's top plus a
                // 15 margin scaled by ViewScaler.scale becomes the new scroll target.
                delta = this.scrollView.posterWall.getTop() + (int) (15.0F * ViewScaler.scale) - this.scrollView.scroller.getFinalY();
                this.scrollView.scrollByDelta(delta);
            } else if (this.scrollView.posterWall != null && this.scrollView.posterList == null) {
                this.scrollView.shortVideoList.setFocus(false);
                this.scrollView.focusedView = this.scrollView.posterWall;
                this.scrollView.setExtraVieoFocus(true);
                delta = -this.scrollView.scroller.getFinalY();
                this.scrollView.scrollByDelta(delta);
            } else if (this.scrollView.posterList != null) {
                this.scrollView.shortVideoList.setFocus(false);
                this.scrollView.focusedView = this.scrollView.posterList;
                this.scrollView.posterList.setFocus(true);
                delta = this.scrollView.posterList.getTop() + (int) (15.0F * ViewScaler.scale) - this.scrollView.scroller.getFinalY();
                this.scrollView.scrollByDelta(delta);
            } else {
                delta = -this.scrollView.scroller.getFinalY();
                this.scrollView.scrollByDelta(delta);
            }
        }
    }
}
