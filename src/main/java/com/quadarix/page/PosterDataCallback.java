/*
 * Connects voice commands to the poster wall page. onData(Map) takes the labels from the wall's
 * voice list, appends two sort labels, and maps each label to its position in the list.
 * onData(boolean, Object) receives one of those positions back and either switches the sort order
 * or selects a wall entry. Both methods read and write the page's package-private fields.
 */
package com.quadarix.page;

import com.quadarix.baseCtrl.support.DataCallback;
import com.quadarix.baseCtrl.support.ListenerData;
import com.quadarix.model.SortType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

class PosterDataCallback implements DataCallback {

    final PosterWallPage page;


    PosterDataCallback(PosterWallPage page) {
        this.page = page;
    }

    @Override
    public void onData(Object object) {

    }

    @Override
    public void onData(Map commandMap) {
        if (page.posterWall != null) {
            ArrayList items = page.posterWall.getVoiceExecList();

            // With no wall or an empty label list nothing is registered, so no voice command can
            // reach the second onData.
            if (items != null && items.size() >= 1) {
                items.add("最新");
                items.add("最热");

                // The first appended label sits at size-2 and the second at size-1. With three
                // wall labels the list grows to five, giving hotVoiceIndex 3 and newVoiceIndex 4.
                page.newVoiceIndex = items.size() - 1;
                page.hotVoiceIndex = items.size() - 2;

                int index = 0;

                for (Iterator<String> iter = items.iterator(); iter.hasNext();) {
                    // Each label maps to a ListenerData that carries this callback and the label's
                    // index. A repeated label overwrites the earlier entry, so the later index
                    // wins.
                    commandMap.put(iter.next(), new ListenerData(this, Integer.valueOf(index)));
                    index += 1;
                }
            }

        }

    }

    @Override
    public void onData(boolean isSuccess, Object object) {
        // The index arrives boxed as the ListenerData payload, and negative values are ignored.
        if ((page.posterWall == null) || ((Integer)object).intValue() < 0) {
            return ;
        }

        // hotVoiceIndex, the first appended label, selects SORT_NEW with area mode 1, while
        // newVoiceIndex selects SORT_HOT with mode 2. currentPage is zeroed before requestPage so
        // the list restarts at the first page.
        if (((Integer)object).intValue() == page.hotVoiceIndex) {
            page.voiceMode = 1;
            page.onFocusArea(page.voiceMode);

            page.category = SortType.SORT_NEW;
            page.currentPage = 0;
            page.requestPage(0);
        } else if (((Integer)object).intValue() == page.newVoiceIndex) {
            page.voiceMode = 2;
            page.onFocusArea(page.voiceMode);

            page.category = SortType.SORT_HOT;
            page.currentPage = 0;
            page.requestPage(0);
        } else {
            // Any other index picks that wall entry and returns focus to the wall.
            page.voiceMode = 0;
            page.posterWall.setVoiceExec((Integer)object);
            page.onFocusArea(page.voiceMode);
        }

    }

}
