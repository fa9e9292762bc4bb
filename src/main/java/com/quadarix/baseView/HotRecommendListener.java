/*
 * Handles the reply to a subject-page request made for a focused poster in PosterRowView. It acts
 * only when the reported state is not 1 and focus is still on the poster that made the request. It
 * then reads page 1 of that poster's subject and posts a navigation message (what = 8) to the
 * row's main handler, built from the page's first item. If focus has moved or state 1 arrives,
 * pendingIndex is reset to -1.
 */
package com.quadarix.baseView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.NavigationInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.ProgramPage;
import com.quadarix.model.EmptyPageItem;

class HotRecommendListener implements StateCallback {
    final PosterRowView posterRowView;

    HotRecommendListener(PosterRowView posterRowView) {
        this.posterRowView = posterRowView;
    }

    @Override
    public void onStateChanged(int i) {
        if (posterRowView.pendingIndex == posterRowView.focusIndex && i != 1) {
            ProgramPage page = DataManager.getInstance().getSubjectPage(((EmptyPageItem) posterRowView.items.get(posterRowView.focusIndex)).linkValue, 1);
            // A missing or empty page returns without clearing pendingIndex, so a later callback
            // for the same focus can still navigate.
            if (page != null && page.items.size() > 0) {
                ProgramItem item = (ProgramItem) page.items.get(0);
                NavigationInfo info = new NavigationInfo();
                info.cover = item.cover;
                info.title = item.title;
                info.pageUrl = "mv_subject";
                info.episodeIndex = 0;
                info.author = ((EmptyPageItem) posterRowView.items.get(posterRowView.focusIndex)).title;
                // The poster's linkValue is passed on both as the lookup key above and as
                // lastPlayed here.
                info.lastPlayed = ((EmptyPageItem) posterRowView.items.get(posterRowView.focusIndex)).linkValue;
                LogReporter.getInstance().setInterviewId("");
                info.language = "hotrecommend";
                posterRowView.mainHandler.sendMessage(posterRowView.mainHandler.obtainMessage(8, info));
                return;
            }
            return;
        }
        posterRowView.pendingIndex = -1;
    }
}
