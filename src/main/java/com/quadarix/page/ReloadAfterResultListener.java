/*
 * Runs after an edit-mode deletion reloads. Whatever the state, it sets forceReload and
 * re-renders, so refreshList keeps focus inside the shortened list.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class ReloadAfterResultListener implements StateCallback {
    final CollectActionListener owner;

    ReloadAfterResultListener(CollectActionListener collectActionListener) {
        this.owner = collectActionListener;
    }

    @Override
    public void onStateChanged(int state) {
        this.owner.owner.forceReload = true;
        this.owner.owner.refreshList();
    }
}
