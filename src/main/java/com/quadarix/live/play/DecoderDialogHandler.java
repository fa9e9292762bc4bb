/*
 * Handles a pick in the decoder dialog whatever index is chosen: resumes play through setPlayState
 * when a player exists, otherwise calls onLoadState(true), and then closes every dialog.
 */
package com.quadarix.live.play;

import com.quadarix.baseCtrl.IndexListener;
import com.quadarix.helper.CommonUtil;
import com.quadarix.helper.LogReporter;

class DecoderDialogHandler implements IndexListener {
    final VodPlayController owner;

    DecoderDialogHandler(final VodPlayController controller) {
        owner = controller;
    }

    public void onIndexSelected(int value) {
        LogReporter.logDebug("VodPlayController", "CyberPlayer cancel all");
        if (owner.player != null) {
            owner.setPlayState(true, false);
        } else {
            owner.onLoadState(true);
        }
        CommonUtil.getInstance().dismissAllDialogs();
    }
}
