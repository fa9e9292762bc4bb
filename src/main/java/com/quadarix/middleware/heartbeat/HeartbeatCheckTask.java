/*
 * Runs a heartbeat check using static flags shared with HeartbeatManager. If no check is running,
 * it cancels the manager's timer and calls checkState. On result 0 or 2 it also calls syncState,
 * unless busy is already set.
 */
package com.quadarix.middleware.heartbeat;

class HeartbeatCheckTask implements Runnable {
    final HeartbeatManager heartbeat;

    HeartbeatCheckTask(HeartbeatManager hb) {
        this.heartbeat = hb;
    }

    @Override
    public void run() {
        if (!HeartbeatManager.checking) {
            HeartbeatManager.timer.cancel();
            HeartbeatManager.checking = true;
            int retCode = this.heartbeat.checkState();
            if (retCode == 0 || retCode == 2) {
                if (!HeartbeatManager.busy) {
                    HeartbeatManager.busy = true;
                    this.heartbeat.syncState();
                    HeartbeatManager.busy = false;
                }
            }
        } else if (HeartbeatManager.busy) {
            // Reached only while another check holds the checking flag; event 9 is sent only if a
            // sync is also in progress.
            this.heartbeat.notifyEvent(9);
        }
        HeartbeatManager.checking = false;
        // Reschedule the next check in one hour.
        this.heartbeat.scheduleCheck(3600000L);
    }
}
