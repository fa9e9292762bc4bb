/*
 * Finishes an asynchronous site-list load for KidsHistoryView. It clears the loading flag for
 * every state. On state 2 it reads the site info for the view's data key and builds the view only
 * if that info is not null.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;
import com.quadarix.helper.fetch.KidParserHelper;

class KidsHistoryLoadCallback implements StateCallback {
    final KidsHistoryView view;

    KidsHistoryLoadCallback(KidsHistoryView view) {
        this.view = view;
    }

    @Override
    public void onStateChanged(int state) {
        view.loading = false;
        if (2 == state) {
            view.homeData = KidParserHelper.getInstance().getSiteInfo(view.dataKey);
            if (view.homeData != null) {
                view.createView();                                
            }
        }
    }
}
