/*
 * Callback that receives a single int index when it changes.
 */
package com.quadarix.baseView;

public interface OnIndexChangedListener {

    void onIndexChanged(int index);
}
