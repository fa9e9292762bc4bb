/*
 * Callback that receives two indexes; SettingAccountLeftListener passes previousIndex, then
 * selectedIndex.
 */
package com.quadarix.baseCtrl;

public interface OnSelectionChangedListener {
    void onSelectionChanged(int index, int newIndex);
}
