package com.quadarix.baseCtrl;

/**
 * A poster that a focus row marks as focused or not through setFocus.
 */
public interface FocusItemView {
    void setFocus(boolean focused);
}
