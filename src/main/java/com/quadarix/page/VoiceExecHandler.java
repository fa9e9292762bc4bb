/*
 * Connects the history page's poster voice commands to the voice system. onData(Map) registers
 * each command from the poster layout's list under its position, counting up from 0, each with a
 * ListenerData that points back to this handler. onData(boolean, Object) receives an Integer
 * position, hides loading, applies the position to the poster layout and schedules an enter key.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.VoiceExecHelper;

import java.util.Iterator;
import java.util.Map;

class VoiceExecHandler implements
DataCallback {
    final HistoryPage page;

    VoiceExecHandler(HistoryPage page) {
        this.page = page;
    }

    @Override
    public void onData(Object data) {

    }

    @Override
    public void onData(Map result) {
        // The list is read again on every call, so the registered positions follow the poster
        // layout's current order.
        Iterator iterator = page.posterLayout.getVoiceExecList().iterator();
        int i = 0;
        String command;
        for (; ; ) {
            if (!iterator.hasNext()) {
                return;
            }
            command = (String) iterator.next();
            // For example, commands [a, b] are stored as a with 0 and b with 1. Map.put replaces
            // any existing entry for the same command.
            result.put(command, new ListenerData(this, i));
            i += 1;
        }
    }

    /**
     * data is cast to Integer, so any other type throws ClassCastException.
     */
    @Override
    public void onData(boolean isNetwork, Object data) {
        // Loading is hidden before the selection is applied and the enter key is scheduled.
        page.setLoadingVisible(false);
        page.posterLayout.setVoiceExec((Integer) data);
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }
}
