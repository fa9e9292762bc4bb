/*
 * Timer-driven heartbeat check that shares the checking and busy flags with HeartbeatCheckTask. It
 * calls checkState, and on 0 calls syncState. A sync returning 0 raises event 9 or 11, depending
 * on the manager's mode.
 */
package com.quadarix.middleware.heartbeat;

import java.util.TimerTask;

class HeartbeatTimerTask extends TimerTask {
    final HeartbeatManager heartbeat;

    HeartbeatTimerTask(HeartbeatManager hb) {
        this.heartbeat = hb;
    }

    @Override
    public void run() {
        if (!HeartbeatManager.checking) {
            HeartbeatManager.checking = true;
            int nRet = this.heartbeat.checkState();
            if (nRet == 0) {
                if (!HeartbeatManager.busy) {
                    HeartbeatManager.busy = true;
                    nRet = this.heartbeat.syncState();
                    if (nRet == 0) {
                        // A mode other than 0 or 1 raises no event, though the sync still ran.
                        if (HeartbeatManager.mode == 0) {
                            this.heartbeat.notifyEvent(9);
                        } else if (HeartbeatManager.mode == 1) {
                            this.heartbeat.notifyEvent(11);
                        }
                    }
                }
                HeartbeatManager.busy = false;
            }
        }
        HeartbeatManager.checking = false;
    }
}
