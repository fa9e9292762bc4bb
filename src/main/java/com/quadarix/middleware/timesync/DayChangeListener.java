/*
 * Callback that TimeServer runs when the day of month of its clock changes.
 */
package com.quadarix.middleware.timesync;

public interface DayChangeListener {
    void onChange();
}
