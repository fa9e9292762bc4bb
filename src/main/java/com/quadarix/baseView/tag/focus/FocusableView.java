/*
 * Declares the focus, layout, key-dispatch and invalidate calls that FlashLayout implements and
 * FlashPainter uses to request redraws.
 */
package com.quadarix.baseView.tag.focus;

import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * Focusable view interface.
 */
public interface FocusableView {
    void setMFocus(boolean focus);
    void setMLayoutParams(ViewGroup.LayoutParams layoutParams);
    boolean dispatchKeyEvent(KeyEvent event);
    void postInvalidate();
}
