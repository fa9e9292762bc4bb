/*
 * Opens playback for the top item on state 2, and only while the page is ready. It takes the first
 * entry of top list 1 from DataManager and pushes page 8. The PageInfo carries that entry's cover
 * and title, the current banner's image and count, and the selected item's url, author, live flag
 * and sound. Handler message 4 is sent before the push.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

import java.util.ArrayList;

class FirstItemPlayStarter implements StateCallback {
    final ShortProgramListPage page;

    FirstItemPlayStarter(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2 && this.page.pageReady) {
            ArrayList arrayList = DataManager.getInstance().getTopList(1);
            // A null or empty top list leaves the page as it is.
            if (arrayList != null && arrayList.size() > 0) {
                ProgramItem programItem = (ProgramItem) arrayList.get(0);
                PageInfo params = new PageInfo();
                params.cover = programItem.cover;
                params.title = programItem.title;
                params.pageUrl = this.page.currentItem.image;
                params.episodeIndex = this.page.currentItem.count;
                params.url = this.page.selectedItem.url;
                params.author = this.page.selectedItem.author;
                params.isLive = this.page.selectedItem.audio;
                params.sound = this.page.selectedItem.sound;
                LogReporter.getInstance().setInterviewId(this.page.currentItem.name);
                this.page.handler.sendEmptyMessage(4);
                NavController.pushPage(8, params);
            }
        }
    }
}
