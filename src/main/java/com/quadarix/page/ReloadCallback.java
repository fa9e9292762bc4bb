/*
 * Reloads the owning page's data only when the reported state is 2; other states are ignored.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class ReloadCallback implements StateCallback {
    final KidsAnimPage owner;

    ReloadCallback(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onStateChanged(int state) {
        if (2 == state) {
            owner.loadData();
        }
    }
}
