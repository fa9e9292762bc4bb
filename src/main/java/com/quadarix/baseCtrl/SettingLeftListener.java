/*
 * Completion callback that moves the selection on its SettingLeft. It clears the previous item,
 * sets the selected one and reports both indexes. The reminder shows only for index 5 with
 * menuMode 1.
 */
package com.quadarix.baseCtrl;

import com.quadarix.model.Callback;

class SettingLeftListener implements Callback {
    final SettingLeft owner;

    SettingLeftListener(SettingLeft instance) {
        owner = instance;
    }

    @Override
    public void onComplete() {
        ((SettingLeftItem) owner.items.get(owner.previousIndex)).updateState(false, false);
        ((SettingLeftItem) owner.items.get(owner.selectedIndex)).updateState(true, false);
        owner.operateCallback.onPositionChanged(owner.previousIndex, owner.selectedIndex);
        if (owner.selectedIndex == 5 && owner.menuMode == 1) {
            owner.showRemind(true);
        } else {
            owner.showRemind(false);
        }
        // Updated after the callback, so the next call deselects this item.
        owner.previousIndex = owner.selectedIndex;
    }
}
