/*
 * Handles a tab pick on the world-cup page by looking up the second-level items for the tab's
 * name. If there are items, it builds a second-level list for them and makes the first one
 * current. If there are none, it uses the tab itself as the current item and schedules handler
 * message 0 after 500 ms. The page's first-row arrows are updated in both cases.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.sport.IconTitleList;
import com.quadarix.baseCtrl.sport.SportHorizontalList;
import com.quadarix.baseCtrl.sport.SportLayoutConfig;
import com.quadarix.baseCtrl.sport.SportTitleDimens;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.helper.ContentRequestManager;
import com.quadarix.model.Banner;

/** Routes tab-bar selection to load the relevant content below. */
class SportTabSelectListener implements IndexListener {
    final WorldCupPage owner;

    SportTabSelectListener(WorldCupPage page) {
        owner = page;
    }

    /** Route tab selection to the appropriate content list. */
    @Override
    public void onIndexChanged(int index) {
        // index must lie within sportData.items, and the item there must be a Banner, or the get
        // or cast throws.
        Banner item = (Banner) owner.sportData.items.get(index);
        owner.teamList = ContentRequestManager.getInstance()
                .getSportListSiteItems(item.name);
        owner.updateFirstArrows();

        if (owner.teamList != null && owner.teamList.size() > 0) {
            // Team tabs use icon+name list; other tabs use standard horizontal
            if (item.name.equalsIgnoreCase("shijiebei_team")) {
                owner.secondListener = new IconTitleList(NavController.getContext(),
                        SportLayoutConfig.createLayout(), owner.teamList,
                        owner.secondShowListener);
            } else {
                owner.secondListener = new SportHorizontalList(NavController.getContext(),
                        SportTitleDimens.createSelectedParams(), owner.teamList,
                        owner.secondShowListener);
            }

            owner.secondTagView.setShowListener(owner.secondListener);
            owner.secondTagView.setVisibility(View.VISIBLE);
            // The first team becomes the current item directly, and no load message is scheduled
            // on this path.
            owner.secondListener.removeItemAt(0);
            owner.currentItem = (Banner) owner.teamList.get(0);
        } else {
            owner.secondTagView.setShowListener(null);
            owner.currentItem = item;
            // Removing any pending message 0 first means quick tab moves leave one request, sent
            // 500 ms after the last pick.
            owner.handler.removeMessages(0);
            owner.handler.sendEmptyMessageDelayed(0, 500);
            owner.initializing = true;
        }
    }
}
