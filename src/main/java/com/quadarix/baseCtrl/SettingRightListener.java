/*
 * Completion callback that dims the text at lastIndex, sets the prompt when enabled, then makes
 * the selected text opaque and stores it as lastIndex. Because the dimming comes first, equal
 * indexes leave the item highlighted.
 */
package com.quadarix.baseCtrl;

import android.widget.TextView;

import com.quadarix.model.Callback;

class SettingRightListener implements Callback{
    final SettingRight owner;

    SettingRightListener(SettingRight instance){
        owner = instance;
    }

    @Override
    public void onComplete() {
        // change text color
        ((TextView)owner.chosenTexts.get(owner.lastIndex)).setTextColor(0xb3efefef);
        // update prompt
        if(owner.showPrompt) {
            // Only indexes 0 and 1 have prompt text; any other index leaves the prompt unchanged.
            if (owner.selectedIndex == 0) {
                owner.promptView.setText("打开应用后默认进入首页");
            } else if (owner.selectedIndex == 1) {
                owner.promptView.setText("打开应用后默认进入直播");
            }
        }
        ((TextView)owner.chosenTexts.get(owner.selectedIndex)).setTextColor(0xffefefef);
        owner.lastIndex = owner.selectedIndex;
    }
}
