/*
 * Receives a selected item with its position, and up presses at the top edge.
 */
package com.quadarix.baseView.mycollect;

import com.quadarix.model.ProgramItem;

public abstract interface ShortVideoItemCallback {
    void onSelect(ProgramItem item, int position);
    void onClear();
}
