/*
 * Refills the SportPanel event list when a tab in the five-entry title row is chosen. The tab
 * index picks one of code1 to code5, and ContentRequestManager supplies the events for that code.
 * A CupRaceList adapter is then placed in the viewport, or on an empty or null result the
 * no-result view is shown.
 */
package com.quadarix.baseView.sport;

import android.view.View;

import com.quadarix.baseCtrl.sport.CupRaceList;
import com.quadarix.baseCtrl.sport.CupRaceListSizes;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.model.ChannelCodes;
import com.quadarix.model.SportEvent;
import com.quadarix.helper.ContentRequestManager;

class OutListListener implements IndexListener {
    final SportPanel owner;

    OutListListener(SportPanel panel) {
        owner = panel;
    }

    @Override
    public void onIndexChanged(int selectIndex) {
        // Indexes 0 to 4 follow bindChannel's code1 to code5 order. Any other index keeps the last
        // outType.
        switch (selectIndex) {
            case 0:
                owner.outType = ChannelCodes.code1;
                break;
            case 1:
                owner.outType = ChannelCodes.code2;
                break;
            case 2:
                owner.outType = ChannelCodes.code3;
                break;
            case 3:
                owner.outType = ChannelCodes.code4;
                break;
            case 4:
                owner.outType = ChannelCodes.code5;
                break;
        }
        owner.eventList = ContentRequestManager.getInstance().getWorldCupMatchItems(owner.outType);
        if (owner.eventList != null && owner.eventList.size() > 0) {
            owner.noResultView.setVisibility(View.GONE);
            CupRaceList adapter = new CupRaceList(owner.context, owner.eventList, CupRaceListSizes.createConfig(), false, owner.eventListener);
            owner.eventViewport.setShowListener(adapter);
            int eventCount = owner.eventList.size();
            // Hands removeItemAt the position of currentItem, matched by case-insensitive sid. It
            // uses 0 when there is no currentItem or no match.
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
