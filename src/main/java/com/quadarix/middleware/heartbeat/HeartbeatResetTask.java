/*
 * Calls the manager's checkState, ignoring its result, then clears the shared busy flag so later
 * checks may sync again.
 */
package com.quadarix.middleware.heartbeat;

class HeartbeatResetTask implements Runnable {
    final HeartbeatManager heartbeat;

    HeartbeatResetTask(HeartbeatManager hb) {
        this.heartbeat = hb;
    }

    @Override
    public void run() {
        this.heartbeat.checkState();
        HeartbeatManager.busy = false;
    }
}
