/*
 * On state 2, marks the history tab active and, if history is showing and keys are not locked,
 * loads the collection and reveals the tab; any other state loads the history cache instead.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class LoginStateListener implements StateCallback {
    final HistoryPage page;

    LoginStateListener(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            page.inHistoryTab = true;

            if (page.tabType.equals("history") && !page.keyLocked) {
                if (!page.loadCollection()) {
                    // A failed collection load stops here, leaving the empty message and tab as
                    // they were.
                    return;
                }
                page.showEmptyMessage(false, 1);
                // 0 is the value of View.VISIBLE.
                page.setTabVisible(0);
            }
        } else {
            DataManager.getInstance().loadHistoryCache(page.todayListener);
        }
    }
}
