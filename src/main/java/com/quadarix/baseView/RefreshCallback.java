/*
 * Callback with no arguments, invoked to request a refresh.
 */
package com.quadarix.baseView;

public interface RefreshCallback {
    void onRefresh();
}
