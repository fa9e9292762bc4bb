/*
 * Handles choices on the play error screen. Index 5 releases the player and resets navigation to
 * page 18 with a help page as cover; every other index goes to the owner's valueListener when one
 * is set.
 */
package com.quadarix.playcontrol;

import com.quadarix.app.NavController;
import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.model.PageInfo;

class ErrorListener implements IndexListener {
    final BasePlayControl owner;

    ErrorListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        if (index == 5) {
            PageInfo params = new PageInfo();
            // shareUrl depends on whether playData and its itemInfo are present, while the help
            // URL below is always requested with "Broadcast".
            if (owner.playData == null || owner.playData.itemInfo == null) {
                params.shareUrl = "Broadcast";
            } else {
                params.shareUrl = "Baiduyun";
            }
            String url = CommonUtil.openHelpPage("Broadcast");
            params.cover = url;
            owner.releasePlayer();
            NavController.resetToPage(18, params);
            return;
        }

        if (owner.valueListener != null) {
            owner.valueListener.onPrimaryEvent(index);
        }
    }
}
