package com.quadarix.baseCtrl;

/**
 * Callback carrying a single index value on each change.
 */
public interface IndexListener2 {
    void onIndexChanged(int index);
}
