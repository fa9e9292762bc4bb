/*
 * Callback a child view calls to make its host switch pages.
 */
package com.quadarix.baseView.feedback;

/**
 * 界面切换回调
 */

public interface ChangeDisplayListener {
    void onChangeDisplay();
}
