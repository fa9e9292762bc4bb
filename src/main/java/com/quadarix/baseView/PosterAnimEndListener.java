/*
 * Runs when a poster layout's animation completes. It sets the view's lostFocus flag, then passes
 * the current page index to the page listener, if there is one, with a direction code chosen by
 * layoutType.
 */
package com.quadarix.baseView;

import com.quadarix.model.Callback;

class PosterAnimEndListener implements Callback {
    final ListPosterLayoutView view;

    PosterAnimEndListener(ListPosterLayoutView view) {
        this.view = view;
    }


    @Override
    public void onComplete() {
        this.view.lostFocus = true;

        if (this.view.pageListener != null) {
            // Layout types 0, 7, 2 and 3 report code 3. Types 1, 6, 4, 5, 9 and 10 report code 2.
            // Any other type reports nothing.
            if (this.view.layoutType == 0 || this.view.layoutType == 7) {
                this.view.pageListener.onScroll(3, this.view.pageIndex);
            } else if (this.view.layoutType == 2 || this.view.layoutType == 3) {
                this.view.pageListener.onScroll(3, this.view.pageIndex);
            } else if (this.view.layoutType == 1 || this.view.layoutType == 6) {
                this.view.pageListener.onScroll(2, this.view.pageIndex);
            } else if (this.view.layoutType != 4 && this.view.layoutType != 5) {
                if (this.view.layoutType == 9) {
                    this.view.pageListener.onScroll(2, this.view.pageIndex);
                } else if (this.view.layoutType == 10) {
                    this.view.pageListener.onScroll(2, this.view.pageIndex);
                }
            } else {
                this.view.pageListener.onScroll(2, this.view.pageIndex);
            }
        }
    }
}
