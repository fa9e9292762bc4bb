/*
 * Runs once tag data is ready on the page: refreshes the tag list, moves focus to the poster wall
 * when the saved state asks for it, and for items whose count is -1 loads poster data directly
 * instead of waiting for a page request.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.model.Callback;

class DataReadyListener implements Callback {

    final ProgramListPage page;

    DataReadyListener(ProgramListPage page)
    {
        this.page=page;
    }

    @Override
    public void onComplete() {
        page.tagList.refresh();
        page.updateTagSelectPosition();

        // A focus index below contentIndex keeps the tag selector visible without moving focus to
        // the posters.
        if (page.tagList.getView().getFocusIndex() < page.contentIndex) {
            page.tagSelectView.setVisibility(View.VISIBLE);
        } else if (page.restoredState.left == 1 && page.currentItem.count != -1) {
            page.switchFocusMode(false);
            page.tagSelectView.setVisibility(View.VISIBLE);
            page.posterListView.setFocus(true);
        }
        // Items with count -1 are filled through reloadPosterData rather than requestPosterPage;
        // when that yields no posters, a type 0 scroll with index 0 is reported through
        // posterCallback.
        if (page.currentItem.count == -1) {
            page.reloadPosterData();
            if (page.posterData.size() == 0) {
                page.posterCallback.onScroll(0, 0);
            } else {
                page.switchFocusMode(false);
                page.tagSelectView.setVisibility(View.VISIBLE);
                page.posterListView.setFocus(true);
            }
        }

        // Cleared last because the branches above read it; later callbacks such as
        // ProgramListCallback then no longer treat loads as restores.
        page.restoredState=null; // clear saved state
    }
}
