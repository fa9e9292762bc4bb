/*
 * Styling hooks called as a section view gains or loses selection.
 */
package com.quadarix.baseView.variety;

import android.view.View;

public interface SelectionCallback {
    void onFocusGained(View view);
    void onFocusLost(View view);
}
