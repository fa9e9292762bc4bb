/*
 * Completion callback that moves the selection on its SettingAccountLeft. It clears the previous
 * item's state, sets the selected item, and reports both indexes. The reminder is shown only for
 * index 5 with menuMode 1.
 */
package com.quadarix.baseCtrl;

import com.quadarix.model.Callback;

class SettingAccountLeftListener implements Callback {
    final SettingAccountLeft owner;

    SettingAccountLeftListener(SettingAccountLeft instance){
        owner = instance;
    }

    @Override
    public void onComplete() {
        ((SettingLeftItem)owner.items.get(owner.previousIndex)).updateState(false, false);
        ((SettingLeftItem)owner.items.get(owner.selectedIndex)).updateState(true, false);
        owner.operateVisibilityListener.onSelectionChanged(owner.previousIndex, owner.selectedIndex);
        if(owner.selectedIndex == 5 && owner.menuMode == 1){
            owner.setRemindVisible(true);
        }
        else {
            owner.setRemindVisible(false);
        }
        // Updated last, so the listener sees the old index and the next call deselects this item.
        owner.previousIndex = owner.selectedIndex;
    }
}
