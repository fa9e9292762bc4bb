/*
 * Callback interface with one no-argument method, onAction, for reporting an action.
 */
package com.quadarix.baseCtrl;

public interface ActionListener {
    void onAction();
}
