/*
 * Launches playback from the world-cup page's poster walls on refresh. On the photo album tab it
 * opens page 26 with the selected album's url and id. Otherwise it takes the selected program from
 * whichever wall is visible and builds page parameters from that program and the current tab item.
 * It then stores an episode record in the data manager and pushes page 8.
 */
package com.quadarix.page;

import android.view.View;

import com.quadarix.app.NavController;
import com.quadarix.baseView.RefreshCallback;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeInfo;
import com.quadarix.model.PageInfo;
import com.quadarix.model.ProgramItem;

/** Launches the player when the poster wall has focus. */
class PlayProgramListener implements RefreshCallback {
    final WorldCupPage owner;

    PlayProgramListener(WorldCupPage page) {
        owner = page;
    }

    /** Route to the correct poster wall player based on current tab type. */
    @Override
    public void onRefresh() {
        // Live photo album tab
        if (owner.currentItem.image.equalsIgnoreCase("sport_pic_show")) {
            // With the album wall hidden, the album tab returns without doing anything.
            if (owner.posterWall.getVisibility() == View.VISIBLE) {
                PageInfo params = new PageInfo();
                params.cover = owner.posterWall.getSelectPicAlbumItem().url;
                params.author = owner.posterWall.getSelectPicAlbumItem().id;
                params.title = "worldcup";
                NavController.pushPage(26, params);
            }
            return;
        }

        ProgramItem selected = null;
        // If more than one wall is visible, the later checks win: single over person over poster.
        if (owner.posterWall.getVisibility() == View.VISIBLE) {
            selected = owner.posterWall.getSelectProgramItem();
        }
        if (owner.personPosterWall.getVisibility() == View.VISIBLE) {
            selected = owner.personPosterWall.getSelectProgramItem();
        }
        if (owner.singlePosterWall.getVisibility() == View.VISIBLE) {
            selected = owner.singlePosterWall.getSelectProgramItem();
        }

        // No visible wall or no selection leaves selected null, and nothing is pushed.
        if (selected != null) {
            EpisodeInfo episode = new EpisodeInfo();
            PageInfo params = new PageInfo();
            params.cover = selected.sid;
            params.title = "worldcup";
            params.pageUrl = "code_for_sport_player";
            params.subtitle = owner.currentItem.name;
            params.episodeIndex = owner.currentItem.count;
            // Below, width comes from the focus area: 5 gives 5, 2 gives 6, and 4 or any other
            // area gives 10.
            params.author = owner.currentItem.id;

            // Value depends on the focused area
            if (owner.focusArea == 4) {
                params.width = 10;
            } else if (owner.focusArea == 5) {
                params.width = 5;
            } else if (owner.focusArea == 2) {
                params.width = 6;
            } else {
                params.width = 10;
            }

            // totalEpisodes takes the selected index of the visible wall with the same precedence
            // as above; with no visible wall it is not set.
            if (owner.posterWall.getVisibility() == View.VISIBLE) {
                params.totalEpisodes = owner.posterWall.getSelectIndex();
            }
            if (owner.personPosterWall.getVisibility() == View.VISIBLE) {
                params.totalEpisodes = owner.personPosterWall.getSelectIndex();
            }
            if (owner.singlePosterWall.getVisibility() == View.VISIBLE) {
                params.totalEpisodes = owner.singlePosterWall.getSelectIndex();
            }

            LogReporter.getInstance().setInterviewId(owner.currentItem.name);

            // Case-sensitive here, unlike the album check. The sid is selected before page 8 is
            // pushed.
            if (owner.currentItem.image.equals("mv_collect")) {
                params.pageUrl = owner.currentItem.image;
                DataManager.getInstance().setSelectedCode(selected.sid);
            }

            // The program's episode must be a decimal integer string, or parseInt throws before
            // the episode is saved or page 8 is pushed.
            episode.episode = Integer.parseInt(selected.episode);
            episode.title = selected.title;
            episode.image = selected.image;
            episode.sid = selected.sid;
            episode.url = selected.url;
            DataManager.getInstance().saveEpisodeInfo(episode);

            NavController.pushPage(8, params);
        }
    }
}
