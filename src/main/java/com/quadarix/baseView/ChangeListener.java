/*
 * Single-method callback that PageLoadCallback fires after a page request reports state 2.
 */
package com.quadarix.baseView;

public interface ChangeListener {
    void onChanged();
}
