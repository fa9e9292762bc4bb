/*
 * Callback with no arguments, called to signal readiness.
 */
package com.quadarix.baseView.everyOneWatching;

public interface OnReadyListener {

    public void onReady();
}
