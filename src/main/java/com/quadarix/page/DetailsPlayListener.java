/*
 * Handles detail panel actions for an episodic program. The secondary click refreshes the sort
 * order and takes the episode number from the play record, falling back to "1". It maps that
 * number to an index in the episode groups using the order and the play-reminder flag, then plays
 * the entry if the index is in range. After playing, it clears left focus and copies the page
 * state to the left view. Focus moves and title changes go to the page's scheduled switch and
 * refresh, and collection toggles are only logged.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.DetailEventListener;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.ItemMeta;
import com.quadarix.model.PageInfo;
import com.quadarix.model.PlayRecord;

/** Handles focus movement, collection toggling, and play/resume logic. */
class DetailsPlayListener implements DetailEventListener {
    final AllDetailPageActivity owner;

    DetailsPlayListener(AllDetailPageActivity page) {
        owner = page;
    }

    /**
     * Plays the episode stored in the play record, or the first one.
     */

    @Override
    public void onSecondaryClicked() {
        ItemMeta matchedEpisode;
        owner.isDescendingOrder = owner.computeDescendingOrder();
        PlayRecord playRecord = owner.getNextEpisode(owner.detailInfo);
        if (playRecord != null) {
            owner.currentPlayIndex = playRecord.currentEpisode;
        } else {
            // No record means episode 1. The check below also turns a record's null or empty
            // episode into "1".
            owner.currentPlayIndex = "1";
        }
        if ((owner.currentPlayIndex == null) || (owner.currentPlayIndex.equals(""))) {
            owner.currentPlayIndex = "1";
        }
        matchedEpisode = null;
        int actualIndex = 0;
        boolean needsPlayReminder = owner.needsPlayReminder();
        // Number n maps to index n-1, or to total minus n. Descending without reminder and
        // ascending with reminder use n-1; the other two cases use total minus n. With 20 episodes
        // and n = 3, these give 2 and 17. Integer.parseInt throws on a non-numeric number or
        // episode count.
        if (owner.isDescendingOrder) {
            if (false == needsPlayReminder) {
                actualIndex = Integer.parseInt(owner.currentPlayIndex) - 1;
            } else if (needsPlayReminder) {
                actualIndex = Integer.parseInt(owner.detailInfo.episode)
                        - Integer.parseInt(owner.currentPlayIndex);
            }

            // An index outside the list leaves no episode, so nothing plays and focus is left
            // unchanged.
            if (actualIndex < 0 || actualIndex >= owner.detailInfo.episodeGroups.size()) {
                matchedEpisode = null;
            } else {
                matchedEpisode = owner.detailInfo.episodeGroups.get(actualIndex);
            }
        } else {
            if (false == needsPlayReminder) {
                actualIndex = Integer.parseInt(owner.detailInfo.episode)
                        - Integer.parseInt(owner.currentPlayIndex);
            } else if (needsPlayReminder) {
                actualIndex = Integer.parseInt(owner.currentPlayIndex) - 1;
            }

            if (actualIndex < 0 || actualIndex >= owner.detailInfo.episodeGroups.size()) {
                matchedEpisode = null;
            } else {
                matchedEpisode = owner.detailInfo.episodeGroups.get(actualIndex);
            }
        }
        LogReporter.logDebug("AllDetailPageActivity", "play episode :" + owner.currentPlayIndex
                + "sid:" + ((matchedEpisode != null) ? matchedEpisode.id : null));
        if (matchedEpisode != null) {
            PageInfo playParams = new PageInfo();
            playParams.cover = matchedEpisode.id;
            playParams.title = owner.contentType;
            playParams.desc = owner.detailInfo.imgUrl;
            playParams.category = owner.detailInfo.episode;
            playParams.url = owner.detailInfo.sid;
            owner.launchPlayer(8, playParams);
            owner.isFocusOnLeft = false;
            owner.leftView.setFocusable(false);
            owner.leftView.pageState = owner.pageState;
        }
    }

    /** Handle a focus move event. */

    @Override
    public void onFocusMoved(int unused, int step) {
        owner.scheduleSwitch(step);
    }

    /** Schedules a refresh for the given value. */

    @Override
    public void onTitleChanged(String editedValue) {
        owner.scheduleRefresh(editedValue);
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
