/*
 * Lets a caller decide whether a given key event value is handled.
 */
package com.quadarix.baseView.everyOneWatching;

public interface KeyFilter {

    public boolean shouldHandleKey(int eventType);

}
