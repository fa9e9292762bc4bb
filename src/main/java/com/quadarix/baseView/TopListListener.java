/*
 * Handles the reply to a top-list request made for a focused poster in PosterRowView. It acts only
 * when the reported state is not 1 and focus is still on the poster that made the request. It then
 * takes the first item of top-list page 1 and posts a navigation message (what = 8) to the row's
 * main handler. That message carries url, audio and sound split from the poster's linkValue. If
 * focus has moved or state 1 arrives, pendingTopicIndex is reset to -1.
 */
package com.quadarix.baseView;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.model.NavigationInfo;
import com.quadarix.model.ProgramItem;
import com.quadarix.model.EmptyPageItem;

import java.util.ArrayList;

class TopListListener implements StateCallback {
    final PosterRowView posterRowView;

    TopListListener(PosterRowView posterRowView) {
        this.posterRowView = posterRowView;
    }

    @Override
    public void onStateChanged(int i) {
        if (posterRowView.pendingTopicIndex == posterRowView.focusIndex && i != 1) {
            ArrayList topList = DataManager.getInstance().getTopList(1);
            // A missing or empty list returns without clearing pendingTopicIndex, so a later
            // callback for the same focus can still navigate.
            if (topList != null && topList.size() > 0) {
                // linkValue must hold at least three "&"-separated parts, used as url, audio and
                // sound; fewer parts throw ArrayIndexOutOfBoundsException.
                String[] split = ((EmptyPageItem) posterRowView.items.get(posterRowView.focusIndex)).linkValue.split("&");
                ProgramItem item = (ProgramItem) topList.get(0);
                NavigationInfo info = new NavigationInfo();
                info.cover = item.cover;
                info.title = item.title;
                info.pageUrl = "mv_top_list";
                info.episodeIndex = 0;
                info.url = split[0];
                info.author = ((EmptyPageItem) posterRowView.items.get(posterRowView.focusIndex)).title;
                info.audio = split[1];
                info.sound = split[2];
                LogReporter.getInstance().setInterviewId("");
                info.language = "hotrecommend";
                posterRowView.mainHandler.sendMessage(posterRowView.mainHandler.obtainMessage(8, info));
                return;
            }
            return;
        }
        posterRowView.pendingTopicIndex = -1;
    }
}
