/*
 * Receives HourlyRefreshManager pulses: true when the hourly timer fires and false one minute
 * later.
 */
package com.quadarix.helper;

public abstract interface RefreshStateListener {
    public abstract void onRefreshState(boolean active);
}
