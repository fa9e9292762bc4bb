/*
 * Completion callback for a poster layout refresh: it marks the view's focus as lost and, if a
 * page listener is set, reports the current page index with an event value chosen from the layout
 * type.
 */
package com.quadarix.baseView.everyOneWatching;

import com.quadarix.model.Callback;

class RefreshCallbackHolder implements Callback {
    final EveryOneWatchingPosterLayoutView view;


    RefreshCallbackHolder(EveryOneWatchingPosterLayoutView view) {
        this.view = view;
    }

    @Override
    public void onComplete() {
        view.lostFocus = true;
        if (view.pageListener != null) {
            // Types 0, 2, 3 and 7 report event 3; types 1, 4, 5, 6 and 9 report event 2; any other
            // type reports nothing, though lostFocus is still set.
            if (view.layoutType == 0 || view.layoutType == 7 || view.layoutType == 2 || view.layoutType == 3) {
                view.pageListener.onItemSelected(3, view.pageIndex);
            } else if (view.layoutType == 1 || view.layoutType == 6) {
                view.pageListener.onItemSelected(2, view.pageIndex);
            } else if (view.layoutType == 4 || view.layoutType == 5) {
                view.pageListener.onItemSelected(2, view.pageIndex);
            } else if (view.layoutType == 9) {
                view.pageListener.onItemSelected(2, view.pageIndex);
            }
        }
    }
}
