/*
 * Receives the focused row's position within the built row window after each vertical move.
 */
package com.quadarix.baseView.cloud;

public interface OnRowChangeListener {
    void onRowChanged(int i);
}
