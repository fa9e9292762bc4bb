/*
 * Receives a size value together with the current selection index.
 */
package com.quadarix.baseView.variety;

public interface SizeListener {
    void onSizeChange(int i, int selection);
}
