/*
 * Runs once the history page's tabs are ready. It picks the tab, loads that tab's data and sets
 * the edit button image. It then puts focus either back on the wall a restored page left, or on
 * the tab list for a fresh page.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.kids.KidsImageBinder;
import com.quadarix.model.Callback;

class KidsHistoryTabLoadCallback implements Callback {
    final KidsHistoryPage page;
    
    KidsHistoryTabLoadCallback(KidsHistoryPage parent) {
        page = parent;
    }
    
    @Override
    public void onComplete() {
        // An episodeIndex of 2 in the current page info forces the third tab, overriding whatever
        // tagIndex was before.
        if (NavController.getPageInfo().episodeIndex == 2) {
            page.tagIndex = 2;
        }
        switch (page.tagIndex) {
            case 0:
                page.tagType = "history";
                page.loadHistoryData();
                break;
            case 1:
                page.tagType = "kids";
                page.loadKidsData();
                break;
            case 2:
                page.tagType = "kids_music_collect";
                page.hideSongList();
                break;
            default:
                break;
        }
        
        // Tab 0 gets image 73 on the edit button; every other index gets 71.
        if (page.tagIndex == 0)
            KidsImageBinder.bindImage(page.editButton, 73);
        else
            KidsImageBinder.bindImage(page.editButton, 71);
        
        // On restore, focus area 1 and the saved selectIndex place focus on the wall of the
        // selected tab: the history wall for tabs 0 and 1, and the song wall otherwise. A fresh
        // page focuses the tab list instead.
        if (page.restoredFromState) {
            page.focusArea = 1;
            page.tagList.setSelectIndex(page.tagIndex);
            page.tagList.setFocus(false);
            page.tagList.setSelected(true);
            if (page.tagIndex == 0 || page.tagIndex == 1) {
                page.historyLayout.setWallFocusIndex(page.selectIndex);
            } else {
                page.songLayout.setWallFocusIndex(page.selectIndex);
                page.songLayout.setFocus(true);
            }
        } else {
            page.tagList.setSelectIndex(page.tagIndex);
            page.tagList.setFocus(true);
        }
        page.setEditHintVisible(true);
    }
}
