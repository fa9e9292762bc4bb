package com.quadarix.baseCtrl;

/**
 * A poster that a wall binds its item to and marks as focused or not.
 */
public interface FocusChangeListener {
    void bind(Object item);

    void setFocus(boolean focused);
}
