/*
 * Routes item focus events. Index changes go to episodeView.moveFocus. Focused or blurred items
 * get their highlight switched through setFocus, so they must be DocumentaryPosterView instances
 * or the cast throws.
 */
package com.quadarix.baseView.variety;

import android.view.View;

class EpisodeSelectionListener implements ItemFocusListener {
    final EpisodeView episodeView;

    EpisodeSelectionListener(EpisodeView view) {
        episodeView = view;
    }

    @Override
    public void onIndexChanged(int index) {
        episodeView.moveFocus(index);
    }

    @Override
    public void onItemFocused(View item) {
        DocumentaryPosterView posterView = (DocumentaryPosterView) item;
        posterView.setFocus(true);
    }

    @Override
    public void onItemBlurred(View item) {
        DocumentaryPosterView posterView = (DocumentaryPosterView) item;
        posterView.setFocus(false);
    }
}
