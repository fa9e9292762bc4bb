/*
 * Turns the time server's minute-change event into message 1 on TimeServerHelper's handler,
 * skipping the post while no tick listener is stored.
 */
package com.quadarix.helper;

import com.quadarix.middleware.timesync.MinuteChangeListener;

class TimeTickListener
        implements MinuteChangeListener {
    final TimeServerHelper helper;

    TimeTickListener(TimeServerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChange() {
        if (helper.tickCallbacks.size() > 0)
            helper.notifyHandler.sendEmptyMessage(1);
    }
}
