package com.quadarix.baseView.variety;

class EpisodeStateListener implements StateListener{
    final EpisodeView episodeView;
    EpisodeStateListener(EpisodeView view) {
        episodeView = view;
    }
    @Override
    public void onExpand() {
        // The expandState check makes onFocusChanged fire once per transition. The listener must
        // be set.
        if (episodeView.expandState == 0){
            episodeView.expandState = 1;
            episodeView.listener.onFocusChanged(true);
        }
    }

    @Override
    public void onCollapse() {
        if (episodeView.expandState == 1){
            episodeView.expandState = 0;
            episodeView.listener.onFocusChanged(false);
        }
    }
}
