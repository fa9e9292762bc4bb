/*
 * Callback reporting a new position index to its listener.
 */
package com.quadarix.baseView;

public interface IndexListener {
    void onIndexChanged(int position);
}
