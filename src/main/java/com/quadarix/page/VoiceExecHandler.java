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
    public void onData(Object paramObject) {

    }

    /**
     * Maps each voice command of the poster layout to its list position, counting from 0. A
     * duplicate command keeps its later position, because Map.put overwrites.
     */
    @Override
    public void onData(Map paramMap) {
        Iterator localIterator = page.posterLayout.getVoiceExecList().iterator();
        int i = 0;
        String str;
        for (; ; ) {
            if (!localIterator.hasNext()) {
                return;
            }
            str = (String) localIterator.next();
            paramMap.put(str, new ListenerData(this, i));
            i += 1;
        }
    }

    /**
     * paramObject is cast to Integer, so any other type throws ClassCastException.
     */
    @Override
    public void onData(boolean paramBoolean, Object paramObject) {
        page.setLoadingVisible(false);
        page.posterLayout.setVoiceExec((Integer) paramObject);
        VoiceExecHelper.getInstance().scheduleEnterKey();
    }
}
