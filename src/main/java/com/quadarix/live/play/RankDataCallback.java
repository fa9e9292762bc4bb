/*
 * When state 2 arrives, takes the first entry of getTopList(1), copies its cover and title into
 * playItem, rebinds mvPauseView to it and passes the entry to programFocusCallback; other states,
 * and a null or empty list, change nothing.
 */
package com.quadarix.live.play;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ProgramItem;

import java.util.ArrayList;

class RankDataCallback implements StateCallback {
    final VodPlayController owner;

    RankDataCallback(final VodPlayController controller) {
        owner = controller;
    }

    public void onStateChanged(int state) {
        if (state == 2) {
            ArrayList list = DataManager.getInstance().getTopList(1);
            if (list != null && list.size() > 0) {
                ProgramItem pi = (ProgramItem) list.get(0);
                owner.playItem.cover = pi.cover;
                owner.playItem.title = pi.title;
                owner.mvPauseView.bindData(owner.playItem, owner.programFocusCallback,
                        owner.sourceKind);
                boolean exitAfterPause = false;
                owner.isExitAllowed(exitAfterPause);
                owner.programFocusCallback.onProgramSelected(pi);
            }
        }
    }
}
