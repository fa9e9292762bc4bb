/*
 * Callbacks fired when navigation reaches the right or left edge.
 */
package com.quadarix.baseView.variety;

public interface EdgeListener {
    void onRightEdge();
    void onLeftEdge();
}
