/*
 * Registers poster-wall voice names as commands while favourites are shown and no delete is
 * running. In collectMode 2 a delete-all entry is appended. A spoken choice sends a menu key when
 * the mode is 2, then hands the index to handleEditFocus and schedules an enter key.
 */
package com.quadarix.page;

import android.view.KeyEvent;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.VoiceExecHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class VoiceCollectOptionsProvider implements DataCallback {
    final ShortProgramListPage page;

    VoiceCollectOptionsProvider(ShortProgramListPage shortProgramListPage) {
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
                // voiceMaxIndex is set before the append, so it equals the delete-all entry's
                // index: with 4 names it is 4.
                this.page.voiceMaxIndex = arrayList.size();
                if (this.page.collectMode == 2) {
                    arrayList.add("전체삭제");
                }
                Iterator it = arrayList.iterator();
                int i = 0;
                while (it.hasNext()) {
                    map.put((String) it.next(), new ListenerData(this, i));
                    i++;
                }
            }
        }
    }

    @Override
    public void onData(boolean isLeft, Object data) {
        // Key code 82 is KEYCODE_MENU. Unlike CollectOptionsProvider, collectMode is not changed
        // here.
        if (this.page.collectMode == 2) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, 82);
            this.page.onMenuKey(keyEvent);
        }
        this.page.handleEditFocus((Integer) data);
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }
}
