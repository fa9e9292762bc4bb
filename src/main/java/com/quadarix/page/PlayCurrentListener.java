/*
 * Handles detail panel actions where the secondary click plays the current episode or the first
 * one. It resolves a target pid from the detail info. Time-based programs search the month groups
 * and others the flat episode groups, each by the current episode id when set, otherwise taking
 * the first item. A found pid is sent to the player with the detail's image, episode count, sid
 * and the page's selected episode. Focus moves and title changes go to the page's scheduling
 * methods, and collection toggles are only logged.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.DetailEventListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ItemList;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.PageInfo;

import java.util.List;

/** Plays the current episode of the detail page. */
class PlayCurrentListener implements DetailEventListener {
    final AllDetailPageActivity owner;

    PlayCurrentListener(AllDetailPageActivity page) {
        owner = page;
    }
    /**
     * Plays the current episode, or the first one if none is set.
     */

    @Override
    public void onSecondaryClicked() {
        String targetPid;
        LogReporter.logDebug("AllDetailPageActivity", " currentEpisode:" + owner.currentPlayIndex);
        targetPid = null;
        // Null detail info makes the click do nothing.
        if (owner.detailInfo != null) {
            // isTimeItem 1 selects the month-grouped layout; any other value uses episodeGroups.
            if (owner.detailInfo.isTimeItem == 1) {
                if (owner.currentEpisodeId != null) {
                    if (owner.detailInfo != null && !owner.detailInfo.monthGroups.isEmpty()) {
                        // The loops do not break, so with duplicate ids the last match across all
                        // months wins. No match leaves the pid null, and nothing plays.
                        for (int monthIdx = 0; monthIdx < owner.detailInfo.monthGroups.size(); monthIdx++) {
                            ItemList episodeList = owner.detailInfo.monthGroups.get(monthIdx);
                            for (int itemIdx = 0; itemIdx < episodeList.items.size(); itemIdx++) {
                                ItemMeta ep = (ItemMeta) episodeList.items.get(itemIdx);
                                if (ep.id.equals(owner.currentEpisodeId)) {
                                    LogReporter.logDebug("AllDetailPageActivity", " episodeInfo.sid:" + ep.id);
                                    targetPid = ep.id;
                                }
                            }
                        }
                    }
                } else {
                    // An empty first month returns even if later months have items.
                    if (owner.detailInfo.monthGroups.isEmpty()
                            || owner.detailInfo.monthGroups.get(0).items.size() == 0) {
                        return;
                    }
                    ItemList firstMonth = owner.detailInfo.monthGroups.get(0);
                    targetPid = ((ItemMeta) firstMonth.items.get(0)).id;
                }
            } else {
                List<ItemMeta> episodes = owner.detailInfo.episodeGroups;
                ItemMeta resolved;
                if (owner.currentEpisodeId != null) {
                    resolved = null;
                    // Same scan over the flat list: the last match wins, and an id not in the list
                    // gives a null pid.
                    for (int epIdx = 0; epIdx < episodes.size(); epIdx++) {
                        ItemMeta ep = episodes.get(epIdx);
                        if (ep.id.equals(owner.currentEpisodeId)) {
                            resolved = episodes.get(epIdx);
                        }
                    }
                    if (resolved != null) {
                        targetPid = resolved.id;
                    } else {
                        targetPid = null;
                    }
                } else {
                    if (episodes.size() == 0) {
                        return;
                    } else {
                        ItemMeta firstEpisode = episodes.get(0);
                        targetPid = firstEpisode.id;
                    }
                }
            }
            LogReporter.logDebug("AllDetailPageActivity", "播放：第" + owner.currentPlayIndex
                    + "sid:" + targetPid);
            // Only a resolved pid launches the player, which also receives getSelectedEpisode() as
            // episodeIndex.
            if (targetPid != null) {
                PageInfo playbackParams = new PageInfo();
                playbackParams.episodeIndex = owner.getSelectedEpisode();
                playbackParams.cover = targetPid;
                playbackParams.title = owner.contentType;
                playbackParams.desc = owner.detailInfo.imgUrl;
                playbackParams.category = owner.detailInfo.episode;
                playbackParams.url = owner.detailInfo.sid;
                owner.launchPlayer(8, playbackParams);
            }
        }
    }

    /**
     * Handle a focus move event.
     */

    @Override
    public void onFocusMoved(int fromPosition, int direction) {
        // Only the direction is passed on; fromPosition is ignored.
        owner.scheduleSwitch(direction);
    }

    /**
     * Schedules a refresh for the given value.
     */
    @Override
    public void onTitleChanged(String movieTitle) {
        owner.scheduleRefresh(movieTitle);
    }

    @Override
    public void onCollectToggled(boolean isCollected) {
        if (isCollected) {
            LogReporter.logDebug("AllDetailPageActivity", "收藏");
        } else {
            LogReporter.logDebug("AllDetailPageActivity", "取消收藏");
        }
    }


}
