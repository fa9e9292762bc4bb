/*
 * On state 2, sets pendingRecall before refreshing, so refreshResult shows DataManager's trend
 * result rather than the keyword search result.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class SearchStatusListener implements StateCallback {
    final KeypadSearchPage owner;

    SearchStatusListener(KeypadSearchPage searchPage) {
        owner = searchPage;
    }

    public void onStateChanged(int state) {
        if (state == 2) {
            owner.pendingRecall = true;
            owner.refreshResult();
        }
    }
}
