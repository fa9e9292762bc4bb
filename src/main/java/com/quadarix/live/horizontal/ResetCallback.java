/*
 * On an alarm, empties the navigator's unavailableCodes and program cache, then reloads by channel
 * type. Type 1 in STATUS_PROGRAM mode goes back one day, type 2 requests the current day, and any
 * other channel stops after clearing.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.AlarmListener;

class ResetCallback implements AlarmListener {
    final LiveChannelNavigator owner;

    ResetCallback(LiveChannelNavigator navigator) {
        owner = navigator;
    }

    @Override
    public void onAlarm() {
        owner.unavailableCodes.clear();
        owner.programsByCode.clear();

        if (1 == owner.currentState.channel.type &&
                ChannelFilterMode.STATUS_PROGRAM == owner.currentState.mode) {
            owner.goBackOneDay();
        } else if (2 == owner.currentState.channel.type) {
            owner.requestCurrentDay();
        }
    }
}
