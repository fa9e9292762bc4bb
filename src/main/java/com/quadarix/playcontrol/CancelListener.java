/*
 * Index listener that ignores which index was chosen: any selection cancels the owner's library
 * download through libDownloader and then closes every open dialog.
 */
package com.quadarix.playcontrol;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;

class CancelListener implements IndexListener {
    final BasePlayControl owner;

    CancelListener(BasePlayControl owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onIndexSelected(int index) {
        LogReporter.logDebug(owner.logTag, "CyberPlayer cancel all");

        owner.libDownloader.cancel();
        CommonUtil.getInstance().dismissAllDialogs();
    }
}
