package com.quadarix.page;

import android.view.View;

import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.app.NavController;

/**
 * poster click action handling
 */
class ProgramClickListener implements RefreshCallback {

    final ProgramBrowsePage page;

    ProgramClickListener(ProgramBrowsePage page) {
        this.page = page;
    }

    /**
     * Opens the selected poster. Only linkType 1 reacts: type 1 pushes page 4 with the poster
     * title and cover, and type 2 pushes page 8 for the whole channel. Any other combination
     * is ignored.
     */
    @Override
    public void onRefresh() {
        if (page.posterWall.getVisibility() == View.VISIBLE) {
            ProgramItem item = page.posterWall.getSelectProgramItem();
            if (item != null) {
                if (item.linkType == 1) {
                    if (item.type == 1) {
                        PageInfo params = new PageInfo();
                        params.title = item.title;
                        params.cover = item.cover;
                        params.playCount = 10;
                        LogReporter.getInstance().reportDetail(2, "", item.title, item.cover);
                        NavController.pushPage(4, params);
                    }
                    else if (item.type == 2) {
                        PageInfo params = new PageInfo();
                        params.title = "kids";
                        params.pageUrl = "kids_hot_music_song";
                        // For type 2, url carries the channel code and totalEpisodes carries
                        // the selected poster index, not a count.
                        params.episodeIndex = page.channelInfo.episodeIndex;
                        params.url = page.channelInfo.cover;
                        params.cover = item.cover;
                        params.author = page.channelInfo.author;
                        params.totalEpisodes = page.posterWall.getSelectIndex();
                        params.playCount = 10;
                        LogReporter.getInstance().setInterviewId("");
                        NavController.pushPage(8, params);
                    }
                }
            }
        }
    }
}
