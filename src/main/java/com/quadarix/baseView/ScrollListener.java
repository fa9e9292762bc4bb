/*
 * Receives a scroll event as two integers, an orientation and an index.
 */
package com.quadarix.baseView;

public interface ScrollListener {
    void onScroll(int orientation, int shiftingAxis);
}
