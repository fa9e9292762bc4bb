/*
 * Handles the result of a directional focus move in ListPosterLayoutView. When a target was found
 * (bound is non-null), list focus is dropped while the focus image animates to the target's
 * bounds. When none was found, the direction either turns a page or is passed to the page listener
 * with index -1, depending on verticalMove.
 */
package com.quadarix.baseView;

import com.quadarix.model.ItemBounds;
import com.quadarix.model.ResultListener;

class PosterFocusListener implements ResultListener {
    final ListPosterLayoutView view;

    PosterFocusListener(ListPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public void onResult(int type, ItemBounds bound) {
        // With verticalMove, codes 1 and 3 turn pages and codes 0 and 2 leave the list. Without it
        // the roles swap, and 0 and 2 turn pages.
        if (this.view.verticalMove) {

            switch (type) {
                case 0:
                case 2:
                    if (bound == null) {
                        if (this.view.pageListener != null)
                            this.view.pageListener.onScroll(type, -1);
                        return;
                    }
                    break;
                case 1:
                    if (bound == null) {
                        this.view.moveToPrevPage(type);
                        // After moving back a page, layout type 3 resets the page state when focus
                        // reset is enabled.
                        if (this.view.layoutType == 3 && this.view.getIsResetFocusSelect()) {
                            this.view.changePageState(false);
                        }
                        return;
                    }
                    break;
                case 3:
                    if (bound == null) {
                        this.view.moveToNextPage(type);
                        // After moving forward, the page state is reset when focus reset is
                        // enabled and either the new page is the last one or the layout type is 3.
                        if ((this.view.pageIndex + 1 == this.view.totalPages || this.view.layoutType == 3) &&
                                this.view.getIsResetFocusSelect()) {
                            this.view.changePageState(false);
                        }
                        return;
                    }
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    if (bound == null) {
                        this.view.moveToPrevPage(type);
                        return;
                    }
                    break;
                case 2:
                    if (bound == null) {
                        this.view.moveToNextPage(type);
                        if (this.view.pageIndex + 1 == this.view.totalPages && this.view.getIsResetFocusSelect())
                            this.view.changePageState(false);
                        return;
                    }
                    break;
                case 1:
                case 3:
                    if (bound == null) {
                        if (this.view.pageListener != null)
                            this.view.pageListener.onScroll(type, -1);
                        return;
                    }
                    break;
            }
        }
        // List focus is switched off while the focus image starts moving to the target's bounds,
        // then switched back on.
        this.view.setListFocus(false);
        this.view.animateFocusImage(bound.x, bound.y, bound.width, bound.height, 30);
        this.view.setListFocus(true);
    }
}
