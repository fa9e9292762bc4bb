/*
 * Contract for reporting focus gained or lost, and activation requests.
 */
package com.quadarix.baseView.variety;

public interface ActionFocusListener {
    void onFocusChanged(boolean isFocus);
    void onActivate();
}
