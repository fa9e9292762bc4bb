/*
 * Opens playback for the first item of the singer page for prevItem's code, on state 2 and while
 * the page is ready. Unlike the favourites starter, it writes into the page's shared playParams,
 * which the MV preview also receives. The episode is saved to DataManager, and message 4 is sent
 * before page 8 is pushed.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.ItemPage;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

class ProgramPlaybackStarter implements StateCallback {
    final ShortProgramListPage page;

    ProgramPlaybackStarter(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            ItemPage itemPage = DataManager.getInstance().getSingerPage(this.page.prevItem.code, 1);
            if (this.page.pageReady && itemPage != null && itemPage.items.size() > 0) {
                ProgramItem programItem = (ProgramItem) itemPage.items.get(0);
                EpisodeInfo episodeInfo = new EpisodeInfo();
                // These assignments change the shared playParams in place, so later previews see
                // the new cover, title, pageUrl and lastPlayed.
                this.page.playParams.cover = programItem.cover;
                this.page.playParams.title = programItem.title;
                this.page.playParams.pageUrl = this.page.currentItem.image;
                this.page.playParams.lastPlayed = this.page.prevItem.code;
                LogReporter.getInstance().setInterviewId(this.page.currentItem.name);
                // A non-numeric episode throws NumberFormatException here, after playParams has
                // already been partly updated.
                episodeInfo.episode = Integer.parseInt(programItem.episode);
                episodeInfo.title = programItem.title;
                episodeInfo.image = programItem.image;
                episodeInfo.sid = programItem.sid;
                episodeInfo.url = programItem.url;
                DataManager.getInstance().saveEpisodeInfo(episodeInfo);
                this.page.handler.sendEmptyMessage(4);
                NavController.pushPage(8, this.page.playParams);
            }
        }
    }
}
