/*
 * On each tick of the repeating code timer, sets the switcher to tip 2 when codeTipToggle is true
 * and tip 1 otherwise, then flips the flag; nothing happens without a switcher or a context.
 */
package com.quadarix.i.player;

import com.dralavan.moa.R;
import com.quadarix.model.Callback;

class CodeTipTimer implements Callback {
    final DanmuViewManager owner;

    CodeTipTimer(DanmuViewManager _owner) {
        owner = _owner;
    }

    @Override
    public void onComplete() {
        if (owner.codeTextSwitcher != null && owner.context != null) {
            String newText;
            if (owner.codeTipToggle) {
                newText = owner.context.getString(R.string.danmu_code_tip_2);
            } else {
                newText = owner.context.getString(R.string.danmu_code_tip_1);
            }
            owner.codeTextSwitcher.setText(newText);
            owner.codeTipToggle = !owner.codeTipToggle;
        }
    }
}
