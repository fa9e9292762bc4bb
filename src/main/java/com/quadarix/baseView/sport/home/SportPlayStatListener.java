/*
 * A state callback that copies the relevance count into the poster's playInfo and then pushes the
 * poster's playAction page with that info.
 */
package com.quadarix.baseView.sport.home;

import com.quadarix.app.NavController;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

// Fills the poster's play info from DataManager, then navigates
class SportPlayStatListener implements StateCallback {

    final FocusPosterView posterView;

    @Override
    public void onStateChanged(int resultCode) {
        // resultCode is ignored; the count and the list are both read from DataManager at call
        // time.
        int statCount = DataManager.getInstance().getRelevanceCount();
        ArrayList playList = DataManager.getInstance().getSportPlayRelevanceList();
        // A null or empty list replaces the title with a fixed marker string; otherwise the title
        // is left as it was.
        if (playList == null || playList.size() < 1) {
            posterView.playInfo.title = "sport_without_mvpauseview";
        }
        posterView.playInfo.totalEpisodes = statCount;
        NavController.pushPage(posterView.playAction, posterView.playInfo);
    }

    SportPlayStatListener(FocusPosterView view) {
        posterView = view;
    }
}
