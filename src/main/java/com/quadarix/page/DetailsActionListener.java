/*
 * Handles detail panel actions for a single program. The secondary click plays the current program
 * by its pid. Focus moves and title changes go to the page's scheduled switch and refresh, and
 * collection toggles are only logged.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.DetailEventListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.PageInfo;

/** Handles collection toggle and focus-driven content switching. */
class DetailsActionListener implements DetailEventListener {
    final AllDetailPageActivity owner;

    DetailsActionListener(AllDetailPageActivity page) {
        owner = page;
    }

    /** Plays the current program. */
    @Override
    public void onSecondaryClicked() {
        LogReporter.logDebug("AllDetailPageActivity", "播放sid:" + owner.currentPid);
        PageInfo playParams = new PageInfo();
        // The player gets the current pid as cover, the detail's sid as url and its episode field
        // as category. detailInfo must be non-null here, or reading its fields throws.
        playParams.cover = owner.currentPid;
        playParams.title = owner.contentType;
        playParams.desc = owner.detailInfo.imgUrl;
        playParams.category = owner.detailInfo.episode;
        playParams.url = owner.detailInfo.sid;
        owner.launchPlayer(8, playParams);
    }

    /** Handles a focus move event. */
    @Override
    public void onFocusMoved(int unused, int direction) {
        owner.scheduleSwitch(direction);
    }

    /** Schedules a refresh for the given value. */
    @Override
    public void onTitleChanged(String detail) {
        owner.scheduleRefresh(detail);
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
