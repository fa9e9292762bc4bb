/*
 * Fills the key map with the pause view's visible titles for special sections and sends a chosen
 * title to selectTargetVideo; it does nothing without a special section or mvPauseView.
 */
package com.quadarix.live.play;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Map;

class TitleMenuProvider implements DataCallback {
    final VodPlayController owner;

    TitleMenuProvider(final VodPlayController controller) {
        owner = controller;
    }

    public void onData(boolean error, Object data) {
    }

    public void onData(Map list) {
        if (!owner.isSpecialSection())
            return;

        if (owner.mvPauseView == null)
            return;

        ArrayList<String> titles = owner.mvPauseView.getVisibleTitleList();
        if (titles != null) {
            int i = 0;
            while (i < titles.size()) {
                // Each title is both key and payload, so repeated titles collapse to one entry.
                list.put(titles.get(i), new ListenerData(this, titles.get(i)));

                ++i;
            }
        }
    }

    public void onData(Object data) {
        owner.selectTargetVideo(data);
    }
}
