/*
 * Restores tag-list focus and scroll once layout completes, then consumes savedListState.
 */
package com.quadarix.page;

import com.quadarix.model.Callback;
import com.quadarix.model.PageType;

class LayoutDoneCallback implements Callback {
    final ShortProgramListPage page;

    LayoutDoneCallback(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onComplete() {
        this.page.tagListView.resetScrollFlag();
        if (this.page.pageType == PageType.TagImageListPage) {
            this.page.tagListView.setFocus(true);
            this.page.updateFocusState(true);
        } else {
            this.page.tagListView.setFocus(false);
            this.page.updateFocusState(false);
        }
        // savedListState must be non-null here. The list scrolls to focus only if the saved
        // minimum exceeds contentIndex, and the state is cleared at the end so it is used once.
        if (this.page.savedListState.minValue > this.page.contentIndex) {
            this.page.tagListView.scrollToFocus();
        }
        this.page.tagListView.showTagSelect();
        this.page.savedListState = null;
    }
}
