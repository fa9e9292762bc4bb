/*
 * Callback that receives a previous and a current index; SettingLeftListener passes previousIndex,
 * then selectedIndex.
 */
package com.quadarix.baseCtrl;

public interface OnPositionChangedListener {
    void onPositionChanged(int lastIndex, int currentIndex);
}
