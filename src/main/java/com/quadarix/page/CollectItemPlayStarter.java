/*
 * Starts playback of a favourite once its subject page has loaded. On state 2, if the page is
 * ready and the first subject page for nextItem's key has items, the first item fills a new
 * PageInfo and an EpisodeInfo. The episode is saved in DataManager, handler message 4 is sent, and
 * page 8 is pushed with the PageInfo. The message is sent before the push.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.ItemPage;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

class CollectItemPlayStarter implements StateCallback {
    final ShortProgramListPage page;

    CollectItemPlayStarter(ShortProgramListPage shortProgramListPage) {
        this.page = shortProgramListPage;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            ItemPage itemPage = DataManager.getInstance().getSubjectPage(this.page.nextItem.key, 1);
            // Nothing happens unless pageReady is set. Handler message 4 pauses the MV view and
            // clears pageReady when that view exists.
            if (this.page.pageReady && itemPage != null && itemPage.items.size() > 0) {
                ProgramItem programItem = (ProgramItem) itemPage.items.get(0);
                EpisodeInfo episodeInfo = new EpisodeInfo();
                PageInfo params = new PageInfo();
                params.cover = programItem.cover;
                params.title = programItem.title;
                params.pageUrl = this.page.currentItem.image;
                // pageUrl and episodeIndex come from the current banner, while author and
                // lastPlayed come from nextItem.
                params.episodeIndex = this.page.currentItem.count;
                params.author = this.page.nextItem.author;
                params.lastPlayed = this.page.nextItem.key;
                LogReporter.getInstance().setInterviewId(this.page.currentItem.name);
                // episode is parsed as a decimal integer, so a non-numeric value throws
                // NumberFormatException here, before anything is saved or pushed.
                episodeInfo.episode = Integer.parseInt(programItem.episode);
                episodeInfo.title = programItem.title;
                episodeInfo.image = programItem.image;
                episodeInfo.sid = programItem.sid;
                episodeInfo.url = programItem.url;
                DataManager.getInstance().saveEpisodeInfo(episodeInfo);
                this.page.handler.sendEmptyMessage(4);
                NavController.pushPage(8, params);
            }
        }
    }
}
