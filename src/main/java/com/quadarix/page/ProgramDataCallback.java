package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

/**
 * Fills the program grid when a list request finishes. State 2 carries data; other states are only
 * logged.
 */
class ProgramDataCallback implements StateCallback {
    final KidsAnimPage owner;

    ProgramDataCallback(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onStateChanged(int state) {
        // Loading is cleared for every state, errors included.
        owner.setLoading(false);
        if (state == 2) {
            if (owner.currentCategory.type.equals("program_collect_old")) {
                owner.showCollectPage(owner.currentPage);
            } else if (DataManager.getInstance().getCurrentListCode().equals(owner.currentCategory.code)) {
                GridPosition position = DataManager.getInstance().getPageInfo(owner.currentCategory.code);
                // Pages are fetched one-based: currentPage 0 requests page 1.
                ItemPage ip = DataManager.getInstance().getProgramPage(owner.currentCategory.code, owner.currentPage + 1);
                if (ip != null && position != null) {
                    // The page count is taken only from the first data after ItemClickTask resets
                    // totalPages to 0.
                    if (owner.totalPages == 0) {
                        owner.totalPages = position.pageCount;
                        owner.updatePageText(owner.currentPage + 1, owner.totalPages);
                    }
                    // Reuses the saved focus index when coming back to the page.
                    if (owner.savedState != null) {
                        owner.programListView.setDataWithFocus(owner.savedState.focusIndex, owner.currentPage, owner.totalPages, ip.items);
                    } else {
                        owner.programListView.setData(owner.currentPage, owner.totalPages, ip.items);
                    }
                    owner.programListView.setVisibility(0);
                    owner.updateFocus();
                } else if (owner.totalPages == 0) {
                    owner.programListView.setVisibility(4);
                    owner.updatePageText(0, 0);
                }
            }
        } else {
            LogReporter.debug("test", "programList: data error ");
        }
    }
}
