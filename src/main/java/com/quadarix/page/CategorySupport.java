/*
 * Exposes the result frame's categories as voice commands and handles their selection.
 * KeypadSearchPage calls onData(Map) while it gathers commands, and execVoiceOperation later calls
 * onData(boolean, Object) with the index stored for the spoken phrase.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;

class CategorySupport implements DataCallback {
    final KeypadSearchPage owner;

    CategorySupport(KeypadSearchPage searchPage) {
        owner = searchPage;
    }

    public void onData(Object o) {

    }

    /**
     * Each key is the category object itself, so an equal key already in the map is replaced; the
     * value pairs this handler with the category's position in getCategorys.
     */
    public void onData(Map voiceMap) {
        if (owner.resultFrame.getVisibility() == View.VISIBLE) {
            ArrayList items = owner.resultFrame.getCategorys();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    ListenerData einfo = new ListenerData(this, i);
                    voiceMap.put(items.get(i), einfo);
                }
            }
        }
    }

    /**
     * o is the index saved by onData(Map); every other panel loses focus before that category is
     * focused.
     */
    public void onData(boolean focused, Object o) {
        if (owner.resultFrame.getVisibility() == View.VISIBLE) {
            owner.keyPadView.setFocus(false);
            owner.otherSearchingList.setFocus(false);
            owner.emptyPage.setFocus(false);
            owner.resultFrame.setFocus(true);
            owner.focusedView = owner.resultFrame;
            owner.resultFrame.focusCategory((int)o);
        }
    }
}
