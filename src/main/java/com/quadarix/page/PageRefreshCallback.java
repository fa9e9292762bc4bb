/*
 * Rebuilds the tag list when the state-change callback reports state 2; other states are ignored.
 */
package com.quadarix.page;

import com.quadarix.helper.StateCallback;

class PageRefreshCallback implements StateCallback {
    final ShortProgramListPage page;

    PageRefreshCallback(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            this.page.initTagList();
        }
    }
}
