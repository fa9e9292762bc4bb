/*
 * Reacts to refresh-state changes only for on-demand playback that is playing and is either paused
 * by user or in view mode 0. A restore sends view command 19; anything else sends 20, but only
 * when allowAutoHide is set.
 */
package com.quadarix.playcontrol;

import com.quadarix.helper.HourlyRefreshManager;
import com.quadarix.helper.RefreshStateListener;

class NetworkChangeListener implements RefreshStateListener {
    final BasePlayControl owner;

    NetworkChangeListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onRefreshState(boolean isRestore) {
        if (!owner.isOnDemand)
            return;

        if (owner.pausedByUser || owner.viewMode == 0) {
            if (owner.isPlaying) {
                if (owner.allowAutoHide || isRestore) {
                    if (isRestore) {
                        owner.view.handleCommand(19);
                    } else {
                        owner.view.handleCommand(20);
                    }
                    // pausedByUser then records whether this event was a restore, and the minute
                    // heartbeat stops in both cases.
                    owner.pausedByUser = isRestore;
                    HourlyRefreshManager.getInstance().stopMinuteHeartbeat();
                }
            }
        }
    }
}
