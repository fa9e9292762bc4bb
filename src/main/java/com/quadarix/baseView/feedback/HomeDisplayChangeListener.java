/*
 * Switches FeedbackHomeView from the log-upload view back to the grid, setting currentPage to 0 so
 * key events go to the grid.
 */
package com.quadarix.baseView.feedback;

import android.view.View;

class HomeDisplayChangeListener implements ChangeDisplayListener {
    final FeedbackHomeView homeView;

    HomeDisplayChangeListener(FeedbackHomeView homeView) {
        this.homeView = homeView;
    }

    @Override
    public void onChangeDisplay() {
        this.homeView.logUploadView.setVisibility(View.GONE);
        this.homeView.gridView.setVisibility(View.VISIBLE);
        this.homeView.currentPage = 0;
    }
}
