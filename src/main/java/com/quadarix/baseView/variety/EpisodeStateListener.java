package com.quadarix.baseView.variety;

class EpisodeStateListener implements StateListener{
    final EpisodeView episodeView;
    EpisodeStateListener(EpisodeView view) {
        episodeView = view;
    }
    @Override
    public void onExpand() {
        // The playData check makes onFocusChanged fire once per transition. The listener must
        // be set.
        if (episodeView.playData == 0){
            episodeView.playData = 1;
            episodeView.listener.onFocusChanged(true);
        }
    }

    @Override
    public void onCollapse() {
        if (episodeView.playData == 1){
            episodeView.playData = 0;
            episodeView.listener.onFocusChanged(false);
        }
    }
}
