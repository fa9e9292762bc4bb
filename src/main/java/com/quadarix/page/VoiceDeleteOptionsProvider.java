/*
 * Registers delete commands for favourites while they are shown and no delete is running. Each
 * poster-wall voice name, plus an all entry, is registered with the delete prefix under its index.
 * A spoken choice sends a menu key when collectMode is 1, then passes the index to handleEditFocus
 * and schedules the enter key. The all entry is added in every mode.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.VoiceExecHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class VoiceDeleteOptionsProvider implements DataCallback {
    final ShortProgramListPage page;

    VoiceDeleteOptionsProvider(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    public void onData(Map map) {
        if (this.page.posterWall != null && this.page.currentItem.image.equalsIgnoreCase("program_collect_old") && !this.page.deleting) {
            ArrayList arrayList = this.page.posterWall.getVoiceExecList();
            if (arrayList != null && arrayList.size() >= 1) {
                // voiceMaxIndex is the list size before the append, which is the index of the all
                // entry: 3 names put it at 3.
                this.page.voiceMaxIndex = arrayList.size();
                arrayList.add("전체");
                Iterator it = arrayList.iterator();
                int i = 0;
                while (it.hasNext()) {
                    map.put("删除" + ((String) it.next()), new ListenerData(this, i));
                    i++;
                }
            }
        }
    }

    @Override
    public void onData(boolean isLeft, Object data) {
        // Key code 82 is KEYCODE_MENU. The key is sent only in mode 1, and collectMode itself is
        // not set here.
        if (this.page.collectMode == 1) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, 82);
            this.page.onMenuKey(keyEvent);
        }
        this.page.handleEditFocus((Integer) data);
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }
}
