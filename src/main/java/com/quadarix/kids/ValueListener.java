/*
 * Callback that reports one selected integer value to its listener.
 */
package com.quadarix.kids;

public interface ValueListener {
    void onValueSelected(int value);
}
