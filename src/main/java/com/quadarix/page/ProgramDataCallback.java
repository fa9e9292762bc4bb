/*
 * Receives program-page loads for KidsAnimPage. It hides the loading view, then fills the poster
 * wall either from the local collect pages or from DataManager's page for the current item, and
 * preloads the next page.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.GridPosition;
import com.quadarix.model.ItemPage;

class ProgramDataCallback implements StateCallback {
    final KidsAnimPage owner;

    ProgramDataCallback(KidsAnimPage animPage) {
        owner = animPage;
    }

    @Override
    public void onStateChanged(int state) {
        owner.setLoadingVisible(false);
        if (state == 2) {
            if (owner.currentItem.image.equals("program_collect_old")) {
                owner.loadPosterPage(owner.pageIndex);
            } else if (DataManager.getInstance().getRequestCode().equals(owner.currentItem.name)) {
                GridPosition position = DataManager.getInstance().getGridPosition(owner.currentItem.name);
                // Pages are fetched one-based: pageIndex 0 requests page 1.
                ItemPage ip = DataManager.getInstance().getItemPage(owner.currentItem.name, owner.pageIndex + 1);
                if (ip != null && position != null) {
                    // The page count is taken only from the first data after ItemClickTask resets
                    // pageCount to 0.
                    if (owner.pageCount == 0) {
                        // The grid position's positionY is used as the total page count.
                        owner.pageCount = position.positionY;
                        owner.updatePageNum(owner.pageIndex + 1, owner.pageCount);
                    }
                    // A pending restore loads the page at the saved height; otherwise the wall
                    // just updates.
                    if (owner.restoreState != null) {
                        owner.posterWall.loadShowPage(owner.restoreState.height, owner.pageIndex, owner.pageCount, ip.items);
                    } else {
                        owner.posterWall.updateShowPage(owner.pageIndex, owner.pageCount, ip.items);
                    }
                    owner.posterWall.setVisibility(View.VISIBLE);
                    owner.preloadNextPage();
                } else if (owner.pageCount == 0) {
                    owner.posterWall.setVisibility(View.INVISIBLE);
                    owner.updatePageNum(0, 0);
                }
            }
        } else {
            LogReporter.logDebug("test", "programList: data error ");
        }
    }
}
