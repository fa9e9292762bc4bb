/*
 * Handles a click on a history or collect wall item. With edit state 1 it saves the wall position,
 * reports the detail view, clears an item's update mark if set, and opens page 4 with the item's
 * sid and content type. With any other edit state it deletes the selected item, then either clears
 * the list or reloads the current tag and gives the list focus.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.CollectItem;
import com.quadarix.model.PageInfo;
import com.quadarix.app.NavController;

class HistoryCollectClickListener implements com.quadarix.baseView.RefreshCallback {
    final KidsHistoryPage page;
    
    HistoryCollectClickListener(KidsHistoryPage parent) {
        page = parent;
    }
    
    @Override
    public void onRefresh() {
        // Edit state 1 opens the clicked item; any other value turns the click into a delete.
        if (page.editState == 1) {              
            // Focus and page index are saved before navigating so the wall position can be put
            // back when this page is restored.
            page.selectIndex = page.historyLayout.getFocusIndex();
            page.pageIndex = page.historyLayout.getPageIndex();
            
             PageInfo params = new PageInfo();
             CollectItem item = page.getSelectedHistoryItem();
             // The item's sid goes into cover and its content type into title, and the same two
             // values are passed to reportDetail below.
             params.cover = item.sid;
             params.title = item.contentType;
             String type;           
             if (page.tagType.equals("history"))
                 type = "history";
             else
                 type = "collect";
             LogReporter.getInstance().reportDetail(6, type, params.title, params.cover);
             
             // For an item marked as updated, the mark is cleared and its stored episode is set to
             // the latest one before navigating. Its status is then refreshed, and the latest
             // episode title is passed on to page 4.
             if (item.hasUpdate) {
                 item.hasUpdate = false;
                 DataManager.getInstance().updateCollectEpisode(item.contentType, item.latestEpisode, item.sid);
                 page.historyLayout.resetWallFocus();
                 params.episodeTitle = item.latestEpisode;                 
                 boolean inHistory = DataManager.getInstance().containsCollect(item.contentType, item.sid);
                 boolean inCollect = DataManager.getInstance().hasEpisodeSid(item.sid);
                 DataManager.getInstance().updateStatus(item.sid, item.title, inHistory, inCollect);
             }
             params.playCount = 10;
             NavController.pushPage(4, params);
        } else {
            // The item and its focus index are kept before deleting, and needFocusRestore tells
            // the reload to put focus back near that position.
            page.selectedItem = page.getSelectedHistoryItem(); 
            page.lastFocusIndex = page.historyLayout.getFocusIndex();         
            page.deleteItem(page.selectedItem);                        
            page.needFocusRestore = true;
            // With pageCount 0 the list is cleared; otherwise the current tag's data is loaded
            // again and the list takes focus.
            if (page.pageCount == 0) {
                page.clearCurrentList();
            } else {
                page.loadByTag(page.tagType);
                page.historyLayout.setListFocus(true);
            }
        }
    }
}
