/*
 * Exposes the titles of result items now on screen as voice commands and focuses the matching item
 * when one is spoken. It runs after CategorySupport while commands are gathered, and the index
 * stored with each title goes to focusResultList on selection.
 */
package com.quadarix.page;

import android.view.View;

import java.util.ArrayList;
import java.util.Map;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.helper.CommonUtil;

class TitleSupport implements DataCallback {
    final KeypadSearchPage owner;

    TitleSupport(KeypadSearchPage searchPage) {
        owner = searchPage;
    }

    public void onData(Object o) {

    }

    public void onData(Map voiceMap) {
        if (owner.resultFrame.getVisibility() == View.VISIBLE) {
            ArrayList items = owner.resultFrame.getVisibleItemTitles();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    String title = (String)items.get(i);
                    // A title equal to a key already present, such as a category name, is skipped,
                    // so the earlier entry keeps the phrase and its index.
                    if (!voiceMap.containsKey(title)) {
                        ListenerData einfo = new ListenerData(this, i);
                        voiceMap.put(title, einfo);
                    }
                }
            }
        }
    }

    public void onData(boolean focused, Object o) {
        // When the result frame is hidden, a dialog is shown instead and focus is left unchanged.
        if (owner.resultFrame.getVisibility() != View.VISIBLE) {
            CommonUtil.getInstance().showDialog("元素不在显示区域","",null,0);
        }else {
            owner.keyPadView.setFocus(false);
            owner.otherSearchingList.setFocus(false);
            owner.emptyPage.setFocus(false);
            owner.resultFrame.setFocus(true);
            owner.focusedView = owner.resultFrame;
            owner.resultFrame.focusResultList((Integer)o);
        }
    }
}
