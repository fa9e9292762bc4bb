/*
 * Receives the network time outcome: 2 when a date was obtained, 1 on failure.
 */
package com.quadarix.middleware.timesync;

public interface NetTimeListener {
    public void onNetTimeResult(int result);
}
