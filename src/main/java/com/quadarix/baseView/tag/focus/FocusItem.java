/*
 * Declares an item that handles key events against a selected rectangle and reports its zone.
 */
package com.quadarix.baseView.tag.focus;

import android.graphics.Rect;
import android.view.KeyEvent;

/**
 * Focusable item interface.
 */
public interface FocusItem extends FocusableView {
    boolean handleKey(KeyEvent keyEvent, Rect selectedRect);
    Rect getItemZone();
}
