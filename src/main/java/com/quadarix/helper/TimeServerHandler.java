/*
 * Delivers time events to weakly held listeners on this handler's thread. Message 1 goes to the
 * tick listeners, 2 to the sync listeners and 3 to the alarm listeners; the minute, hour and day
 * adapter classes post these codes. Each case walks the matching list in TimeServerHelper, calls
 * every listener still alive and removes the entries whose referent has been collected.
 */
package com.quadarix.helper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Iterator;

class TimeServerHandler
        extends Handler {
    final TimeServerHelper helper;

    TimeServerHandler(TimeServerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message message) {
        // These codes match the types in TimeServerHelper.registerListener: 1 for minute, 2 for
        // hour, 3 for day.
        switch (message.what) {
            case 1: {
                // Removes through the iterator, so cleared entries can be deleted during the walk
                // without a ConcurrentModificationException.
                Iterator iterator = helper.tickCallbacks.iterator();
                while (iterator.hasNext()) {
                    TickListener tickListener = (TickListener) ((WeakReference) iterator.next()).get();
                    if (tickListener != null) {
                        tickListener.onTick();
                        continue;
                    }
                    // drop listeners that have been garbage collected
                    iterator.remove();
                }
                break;
            }
            case 2: {
                Iterator iterator = helper.syncCallbacks.iterator();
                while (iterator.hasNext()) {
                    SyncListener syncListener = (SyncListener) ((WeakReference) iterator.next()).get();
                    if (syncListener != null) {
                        syncListener.onSync();
                        continue;
                    }
                    // Same pruning as the tick case.
                    iterator.remove();
                }
                break;
            }
            case 3: {
                Iterator iterator = helper.alarmCallbacks.iterator();
                while (iterator.hasNext()) {
                    AlarmListener alarmListener = (AlarmListener) ((WeakReference) iterator.next()).get();
                    if (alarmListener != null) {
                        alarmListener.onAlarm();
                        continue;
                    }
                    iterator.remove();
                }
                break;
            }
            default:
                // Unknown codes fall back to Handler's default handling.
                super.handleMessage(message);
                break;
        }
    }
}
