/*
 * Receives a grid item; the indexed form also gets its position.
 */
package com.quadarix.baseView;

public interface ItemSelectionCallback {
    void onItemSelected(Object item);

    void onItemSelectedAt(Object item, int index);
}
