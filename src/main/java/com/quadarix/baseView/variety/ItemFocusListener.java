/*
 * Reports changes of the focused index and which item view gained or lost focus.
 */
package com.quadarix.baseView.variety;

import android.view.View;

public interface ItemFocusListener {
    void onIndexChanged(int index);
    void onItemFocused(View item);
    void onItemBlurred(View item);
}
