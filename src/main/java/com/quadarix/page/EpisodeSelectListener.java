/*
 * Handles callbacks from the detail page's episode panel. Losing focus returns it to the left
 * view. A scroll whose direction matches the page's computed order marks the shared key state
 * consumed, reports it and rebuilds the play panel; any other direction resets that state. Picking
 * an episode stores its number, updates the left view's episode and plays the matching entry of
 * the episode groups.
 */
package com.quadarix.page;

import com.quadarix.baseView.detailsPage.EpisodeCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.EpisodeKeyState;
import com.quadarix.model.PageInfo;

/** Handles episode selection and ordering in the episode panel. */
class EpisodeSelectListener implements EpisodeCallback {
    final AllDetailPageActivity owner;

    EpisodeSelectListener(AllDetailPageActivity page) {
        owner = page;
    }

    @Override
    public void onFocusLost() {
        owner.isFocusOnLeft = true;
        owner.leftView.setFocusManage(true);
        owner.tvView.setFocusManage(false);
    }

    @Override
    public void onScrolled(boolean scrollDown) { 
        // When the flag matches, the episodes are cleared and the panel is refreshed with the
        // inverted flag. If tvView is null, only the report runs.
        if (scrollDown != owner.computeDescendingOrder()) {
            EpisodeKeyState.consumed = false;
            EpisodeKeyState.pending = false;
        } else {
            EpisodeKeyState.consumed = true;
            owner.reportLikeState(scrollDown);
            if (owner.tvView != null) {
                owner.tvView.clearEpisodes();
                owner.refreshPlayPanel(!scrollDown);
            }
        }
    }

    /** Marks the selected episode and plays it. */
    @Override
    public void onFocusMoved(int episodeIndex) {
        PageInfo playParams;
        String highlightPid;

        boolean needsPlayReminder;
        int selectedIndex;

        LogReporter.logDebug("AllDetailPageActivity", "selectEpisodeIndex" + episodeIndex);
        owner.currentPlayIndex = new StringBuilder().append(episodeIndex).toString();
        LogReporter.logDebug("AllDetailPageActivity", "episodeGroup:"
                + owner.detailInfo.episodeGroups);
        selectedIndex = 0;
        needsPlayReminder = owner.needsPlayReminder();
        // The list index is either number minus one or total minus number, depending on order and
        // reminder. The left view shows the number itself in descending order and total minus
        // number plus one in ascending order. Example with 12 episodes and pick 4: descending with
        // reminder gives index 8 and shows 4; ascending without reminder gives index 8 and shows
        // 9.
        if (owner.isDescendingOrder) {
            if (true == needsPlayReminder) {
                selectedIndex = Integer.parseInt(owner.detailInfo.episode)
                        - Integer.parseInt(owner.currentPlayIndex);
                int newRow = Integer.parseInt(owner.currentPlayIndex) - 1;
                owner.leftView.setEpisode(newRow + 1);
            } else if (false == needsPlayReminder) {
                selectedIndex = Integer.parseInt(owner.currentPlayIndex) - 1;
                owner.leftView.setEpisode(selectedIndex + 1);
            }
        } else if (true == needsPlayReminder) {
            selectedIndex = Integer.parseInt(owner.currentPlayIndex) - 1;
            int newRow = Integer.parseInt(owner.detailInfo.episode)
                    - Integer.parseInt(owner.currentPlayIndex);
            owner.leftView.setEpisode(newRow + 1);
        } else if (false == needsPlayReminder) {
            selectedIndex = Integer.parseInt(owner.detailInfo.episode)
                    - Integer.parseInt(owner.currentPlayIndex);
            owner.leftView.setEpisode(selectedIndex + 1);
        }
        // Only an index below the list size launches the player. The page state is copied to the
        // left view either way.
        if (selectedIndex < owner.detailInfo.episodeGroups.size()) {
            highlightPid = owner.detailInfo.episodeGroups.get(selectedIndex).id;
            playParams = new PageInfo();
            playParams.cover = highlightPid;
            playParams.title = owner.contentType;
            playParams.desc = owner.detailInfo.imgUrl;
            playParams.category = owner.detailInfo.episode;
            playParams.url = owner.detailInfo.sid;
            owner.launchPlayer(8, playParams);
        }
        owner.leftView.pageState = owner.pageState;
    }

}
