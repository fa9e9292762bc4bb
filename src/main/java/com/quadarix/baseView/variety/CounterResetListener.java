package com.quadarix.baseView.variety;

import com.quadarix.model.Callback;

/**
 * Sets the episode view's item count back to zero when the callback completes.
 */
class CounterResetListener implements Callback{
    final EpisodeView episodeView;

    CounterResetListener(EpisodeView view) {
        episodeView = view;
    }

    @Override
    public void onComplete() {
        episodeView.itemCount = 0;
    }
}
