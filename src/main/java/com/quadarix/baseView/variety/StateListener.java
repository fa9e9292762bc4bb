/*
 * Callbacks that announce an expand or a collapse transition.
 */
package com.quadarix.baseView.variety;

public interface StateListener {
    void onExpand();
    void onCollapse();
}
