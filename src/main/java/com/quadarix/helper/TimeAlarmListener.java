/*
 * Turns the time server's day-change event into message 3 on TimeServerHelper's handler, skipping
 * the post while no alarm listener is stored.
 */
package com.quadarix.helper;

import com.quadarix.middleware.timesync.DayChangeListener;

class TimeAlarmListener
        implements DayChangeListener {
    final TimeServerHelper helper;

    TimeAlarmListener(TimeServerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onChange() {
        if (helper.alarmCallbacks.size() > 0)
            helper.notifyHandler.sendEmptyMessage(3);
    }
}
