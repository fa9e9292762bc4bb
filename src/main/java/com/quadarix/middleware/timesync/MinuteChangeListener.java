/*
 * Callback that TimeServer runs when the minute of its clock changes.
 */
package com.quadarix.middleware.timesync;

public interface MinuteChangeListener {
    void onChange();
}
