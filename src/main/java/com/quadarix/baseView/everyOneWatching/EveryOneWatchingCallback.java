/*
 * Declares one callback, onAction, which takes no arguments and returns nothing.
 */
package com.quadarix.baseView.everyOneWatching;

public interface EveryOneWatchingCallback {
    public void onAction();
}
