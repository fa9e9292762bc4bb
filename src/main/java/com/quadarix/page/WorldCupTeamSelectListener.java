package com.quadarix.page;

import com.quadarix.baseCtrl.support.IndexListener;
import com.quadarix.model.Banner;

/** Handles selection changes in the second-level sport category list. */
class WorldCupTeamSelectListener implements IndexListener {
    final WorldCupPage owner;

    WorldCupTeamSelectListener(WorldCupPage page) {
        owner = page;
    }

    /** Update content when second-level selection changes. */
    @Override
    public void onIndexChanged(int index) {
        // index is taken as a position in teamList, which SportTabSelectListener filled for the
        // selected tab.
        owner.currentItem = (Banner) owner.teamList.get(index);
        // Dropping the pending message first means a run of quick moves posts only one message 0,
        // 500 ms after the last move.
        owner.handler.removeMessages(0);
        owner.handler.sendEmptyMessageDelayed(0, 500);
        owner.updateSecondArrows();
    }
}
