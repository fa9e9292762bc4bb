/*
 * Opens page 8 for the selected poster when the poster wall is visible, filling a PageInfo with
 * the channel's cover and author, the poster's cover and its index on the wall, and clearing the
 * interview id first.
 */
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
class KidsEpisodeClickListener implements RefreshCallback {

    final ProgramBrowsePage page;

    KidsEpisodeClickListener(ProgramBrowsePage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        if (page.posterWall.getVisibility() == View.VISIBLE) {
            ProgramItem item = page.posterWall.getSelectProgramItem();
            // With no selected item the click does nothing.
            if (item != null) {
                PageInfo params = new PageInfo();
                params.title = "kids";
                params.pageUrl = "kids_hot_music_episode";
                params.url = page.channelInfo.cover;
                params.cover = item.cover;
                params.author = page.channelInfo.author;
                // Carries the selected poster's position on the wall, not an episode count.
                params.totalEpisodes = page.posterWall.getSelectIndex();
                params.playCount = 10;
                LogReporter.getInstance().setInterviewId("");
                NavController.pushPage(8,
                        params);
            }
        }
    }
}
