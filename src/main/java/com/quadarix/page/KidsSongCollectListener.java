/*
 * Handles a click on the kids song collection wall. In edit state 2 it keeps the focused item as
 * the excluded one, caches it as a video record and requests the collection list again.
 * RefreshAfterCollectCallback then reloads the song page. In other states it saves the wall
 * position and opens page 8 for the selected song.
 */
package com.quadarix.page;

import android.view.View;
import com.quadarix.app.NavController;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

class KidsSongCollectListener implements com.quadarix.baseView.RefreshCallback {
	final KidsHistoryPage page;
	
	KidsSongCollectListener(KidsHistoryPage parent) {
	    page = parent;
	}
	
    @Override
    public void onRefresh() {
        ProgramItem item = page.songLayout.getSelectProgramItem();
        // Nothing happens when no item is selected, in either mode.
        if (item == null) {
            return;
        }
        if (page.editState == 2) {
            page.excludedItem = item;
            // Focus index and needFocusRestore are set before the request so the reloaded song
            // page can put focus back near the same place.
            page.needFocusRestore = true;
            page.lastFocusIndex = page.songLayout.getFocusIndex();
            AppSettings.getInstance().cacheVideoRecord(item, true);
            DataManager.getInstance().requestKidsMusicCollectList(new RefreshAfterCollectCallback(this));
        } else {
            // The item is opened only while the song wall is visible.
            if (page.songLayout.getVisibility() == View.VISIBLE) {
                ProgramItem programItem = page.songLayout.getSelectProgramItem();
                if (programItem != null) {
                    page.selectIndex = page.songLayout.getFocusIndex();
                    page.pageIndex = page.songLayout.getPageIndex();
                    PageInfo params = new PageInfo();
                    params.title = "kids";
                    params.pageUrl = "kids_music_collect";
                    params.cover = programItem.sid;
                    params.author = "儿歌收藏";
                    // totalEpisodes carries the wall's select index here, not an episode count.
                    params.totalEpisodes = page.songLayout.getSelectIndex();
                    params.playCount = 10;
                    LogReporter.getInstance().setInterviewId("kidssong_collect");
                    NavController.pushPage(8, params);
                }              
            }            
        }
    }
}
