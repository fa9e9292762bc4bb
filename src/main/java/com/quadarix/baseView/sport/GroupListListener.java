/*
 * Refills the SportPanel event list when a tab in the group title row is chosen. The tab index
 * picks a group code, ContentRequestManager supplies that group's events, and a new CupRaceList
 * adapter is installed in the viewport. An empty or null result instead clears the adapter and
 * shows the no-result view. All state lives in the owner's shared fields.
 */
package com.quadarix.baseView.sport;

import android.view.View;

import com.quadarix.baseCtrl.sport.CupRaceList;
import com.quadarix.baseCtrl.sport.CupRaceListSizes;
import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.model.ChannelCodes;
import com.quadarix.model.SportEvent;
import com.quadarix.helper.ContentRequestManager;

class GroupListListener implements IndexListener {
    final SportPanel owner;

    GroupListListener(SportPanel panel) {
        owner = panel;
    }

    @Override
    public void onIndexChanged(int selectIndex) {
        // Indexes 0 to 7 map in order to codeA to codeH, the same order bindChannel uses. Any
        // other index keeps the previous groupType and fetches its events again.
        switch (selectIndex) {
            case 0:
                owner.groupType = ChannelCodes.codeA;
                break;
            case 1:
                owner.groupType = ChannelCodes.codeB;
                break;
            case 2:
                owner.groupType = ChannelCodes.codeC;
                break;
            case 3:
                owner.groupType = ChannelCodes.codeD;
                break;
            case 4:
                owner.groupType = ChannelCodes.codeE;
                break;
            case 5:
                owner.groupType = ChannelCodes.codeF;
                break;
            case 6:
                owner.groupType = ChannelCodes.codeG;
                break;
            case 7:
                owner.groupType = ChannelCodes.codeH;
                break;
        }
        owner.eventList = ContentRequestManager.getInstance().getWorldCupMatchItems(owner.groupType);
        if (owner.eventList != null && owner.eventList.size() > 0) {
            owner.noResultView.setVisibility(View.GONE);
            CupRaceList adapter = new CupRaceList(owner.context, owner.eventList, CupRaceListSizes.createConfig(), false, owner.eventListener);
            owner.eventViewport.setShowListener(adapter);
            int eventCount = owner.eventList.size();
            // Passes removeItemAt the position of the event whose sid matches currentItem,
            // ignoring case, and stops there. For example, a match at position 2 gives
            // removeItemAt(2). With no currentItem or no match, position 0 is used.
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
