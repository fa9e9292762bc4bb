/*
 * Callback that TimeServer runs when the hour field of its clock changes.
 */
package com.quadarix.middleware.timesync;

public interface HourChangeListener {
    void onChange();
}
