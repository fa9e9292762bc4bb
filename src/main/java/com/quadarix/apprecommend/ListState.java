/*
 * Snapshot of the app row's focused index, scroll offset and container layout params, written by
 * saveState and read back on recovery.
 */
package com.quadarix.apprecommend;

import android.widget.AbsoluteLayout;

class ListState {
    int focusIndex;
    AbsoluteLayout.LayoutParams layoutParams;
    int scrollX;
    
     ListState(int focusIndex, int scrollX, AbsoluteLayout.LayoutParams layoutParams) {
        this.focusIndex = focusIndex;
        this.scrollX = scrollX;
        this.layoutParams = layoutParams;
    }
}
