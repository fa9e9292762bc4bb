/*
 * Opens the next page for the poster wall's current selection. onRefresh copies fields of the
 * selected item into a new EpisodeInfo, which is saved through DataManager, and into a PageInfo
 * passed to NavController.pushPage(21, ...). The PageInfo fields carry the item's sid, rank and
 * title, the sort category and the wall's selection index.
 */
package com.quadarix.page;

import com.quadarix.app.NavController;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.SortType;

class PosterRefreshCallback implements RefreshCallback {

    final PosterWallPage page;


    PosterRefreshCallback(PosterWallPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh() {
        ProgramItem currentItem = page.posterWall.getSelectProgramItem();

        // With no selection, nothing is saved or pushed.
        if (currentItem != null) {
            EpisodeInfo m_episode = new EpisodeInfo();
            PageInfo params = new PageInfo();

            params.cover = currentItem.sid;
            params.title = "hot";
            // pageUrl joins the fixed tag with the current sort category. region holds the first
            // label when the category is SORT_NEW and the second otherwise.
            params.pageUrl = "danmuzhuanqu_" + page.category;
            params.rank = currentItem.rank;
            params.episodeIndex = 0;
            params.author = currentItem.title;
            params.region = page.category.equals(SortType.SORT_NEW) ? "最新" : "最热";
            params.quality = 1;
            params.width = 10;
            params.totalEpisodes = page.posterWall.getSelectIndex();

            // parseInt throws NumberFormatException if the item's episode text is not a decimal
            // integer, and this happens before anything is saved or pushed.
            m_episode.episode = Integer.parseInt(currentItem.episode);
            m_episode.title = currentItem.title;
            m_episode.image = currentItem.image;
            m_episode.sid = currentItem.sid;
            m_episode.url = currentItem.url;

            DataManager.getInstance().saveEpisodeInfo(m_episode);
            NavController.pushPage(21, params);
        }
    }

}
