/*
 * Exposes the poster wall's voice-exec names as commands while the danmu list is shown. A spoken
 * choice becomes a selection on the wall followed by a scheduled enter key.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.VoiceExecHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class DanmuVoiceOptionsProvider implements DataCallback {
    final ShortProgramListPage page;

    DanmuVoiceOptionsProvider(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onData(Object data) {
    }

    @Override
    public void onData(Map map) {
        if (this.page.posterWall != null && this.page.currentItem.image.equalsIgnoreCase("list_danmu")) {
            ArrayList arrayList = this.page.posterWall.getVoiceExecList();
            // A null or empty list registers nothing. Otherwise each name maps to its position in
            // the list, starting at 0.
            if (arrayList != null && arrayList.size() >= 1) {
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
        // Negative indexes are ignored. sourceIndex is reset to 0 before the MV is selected, and
        // the enter key is scheduled only after the wall and the MV selection are updated.
        if (this.page.posterWall != null && ((Integer) data).intValue() >= 0) {
            this.page.sourceIndex = 0;
            this.page.posterWall.setVoiceExec((Integer) data);
            this.page.selectMvByVoice(this.page.sourceIndex);
            VoiceExecHelper.getInstance().scheduleEnterKey();
        }
    }
}
