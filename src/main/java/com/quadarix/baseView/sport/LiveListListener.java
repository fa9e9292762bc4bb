/*
 * Refills the SportPanel event list when a date tab is chosen in the circular title row. The tab
 * index selects an entry of owner.dateList, and that entry's value keys the ContentRequestManager
 * lookup. The result is shown through a CupRaceList built with its flag set to true, where the
 * group and out listeners pass false.
 */
package com.quadarix.baseView.sport;

import android.view.View;

import com.quadarix.baseCtrl.sport.CupRaceList;
import com.quadarix.baseCtrl.sport.CupRaceListSizes;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.model.NameValue;
import com.quadarix.model.SportEvent;
import com.quadarix.helper.ContentRequestManager;

class LiveListListener implements IndexListener {
    final SportPanel owner;

    LiveListListener(SportPanel panel) {
        owner = panel;
    }

    @Override
    public void onIndexChanged(int selectIndex) {
        // Leaves the current list untouched when no date list has been loaded or the index is
        // greater than its size.
        if ((owner.dateList == null) || (owner.dateList.size() < selectIndex)) {
            return;
        }
        owner.eventList = ContentRequestManager.getInstance().getWorldCupMatchItems(((NameValue) owner.dateList.get(selectIndex)).value);
        if (owner.eventList != null && owner.eventList.size() > 0) {
            owner.noResultView.setVisibility(View.GONE);
            CupRaceList adapter = new CupRaceList(owner.context, owner.eventList, CupRaceListSizes.createConfig(), true, owner.eventListener);
            owner.eventViewport.setShowListener(adapter);
            int eventCount = owner.eventList.size();
            for (int i = 0; i < eventCount; i++) {
                if (owner.currentItem != null && ((SportEvent) owner.eventList.get(i)).sid.equalsIgnoreCase(owner.currentItem.sid)) {
                    adapter.removeItemAt(i);
                    return;
                }
            }
            adapter.removeItemAt(0);
        } else {
            owner.eventViewport.setShowListener(null);
            owner.noResultView.setVisibility(View.VISIBLE);
        }
    }
}
