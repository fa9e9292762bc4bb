/*
 * Turns the time server's hour-change event into message 2 on TimeServerHelper's handler, skipping
 * the post while no sync listener is stored.
 */
package com.quadarix.helper;

import com.quadarix.middleware.timesync.HourChangeListener;

class TimeSyncListener
        implements HourChangeListener {
    final TimeServerHelper helper;

    TimeSyncListener(TimeServerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChange() {
        if (helper.syncCallbacks.size() > 0)
            helper.notifyHandler.sendEmptyMessage(2);
    }
}
