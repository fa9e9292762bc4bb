/*
 * A single callback that delivers the index of a selected position.
 */
package com.quadarix.baseView.variety;

public interface PositionListener {
    void onIndexSelected(int index);
}
