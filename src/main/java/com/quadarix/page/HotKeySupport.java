/*
 * Exposes the hot-keyword list entries as voice commands and handles their selection.
 * KeypadSearchPage collects them through onData(Map) while the list is visible, and a matched
 * phrase comes back to onData(boolean, Object) with the entry's index.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

class HotKeySupport implements DataCallback {
    final KeypadSearchPage owner;

    HotKeySupport(KeypadSearchPage searchPage) {
        owner = searchPage;
    }

    public void onData(Object o) {

    }

    /**
     * Each hot key maps to this handler plus its position in getHotKeys, and focusItem receives
     * that position on selection; an equal key already in the map is replaced.
     */
    public void onData(Map voiceMap) {
        if (owner.otherSearchingList.getVisibility() == View.VISIBLE) {
            ArrayList list = owner.otherSearchingList.getHotKeys();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ListenerData einfo = new ListenerData(this, i);
                    voiceMap.put(list.get(i), einfo);
                }
            }
        }
    }

    public void onData(boolean focused, Object o) {
        if (owner.otherSearchingList.getVisibility() == View.VISIBLE) {
            owner.keyPadView.setFocus(false);
            owner.emptyPage.setFocus(false);
            owner.resultFrame.setFocus(false);
            owner.otherSearchingList.setFocus(true);
            owner.focusedView = owner.otherSearchingList;
            owner.otherSearchingList.focusItem((int)o);
        }
    }
}
