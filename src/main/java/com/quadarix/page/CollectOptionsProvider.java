/*
 * Registers the page's voice names as commands, each under its index in the list, and handles a
 * spoken choice. A choice made while collectMode is 2 first sends a synthetic menu key and sets
 * collectMode to 1. The index then goes to onVoiceSelect.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class CollectOptionsProvider implements DataCallback {
    final ShortProgramListPage page;

    CollectOptionsProvider(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    /**
     * This overload has no effect; the map and selection overloads do the work.
     */
    @Override
    public void onData(Object data) {
    }

    @Override
    public void onData(Map map) {
        if (this.page.myCollectView != null) {
            ArrayList arrayList = this.page.buildVoiceNames();
            if (arrayList != null & (arrayList.size() > 1)) {
                // voiceMaxIndex is updated only when there are two or more names; otherwise the
                // earlier value remains.
                this.page.voiceMaxIndex = arrayList.size() - 1;
            }
            int i = 0;
            Iterator it = arrayList.iterator();
            while (true) {
                int index = i;
                if (it.hasNext()) {
                    map.put((String) it.next(), new ListenerData(this, index));
                    i = index + 1;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onData(boolean isLeft, Object data) {
        if (this.page.collectMode == 2) {
            // Key code 82 is KEYCODE_MENU; the menu key is sent before the mode changes back to 1.
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, 82);
            this.page.onMenuKey(keyEvent);
            this.page.collectMode = 1;
        }
        this.page.onVoiceSelect((Integer) data);
    }
}
