/*
 * At the right edge, marks episodeView right through setRight(true). At the left edge, and only
 * when a listener is set, it clears the view's focus and gridFocused and then calls the listener's
 * onActivate.
 */
package com.quadarix.baseView.variety;

class EpisodeEdgeListener implements EdgeListener{
    final EpisodeView episodeView;

    EpisodeEdgeListener(EpisodeView view) {
        episodeView = view;
    }

    @Override
    public void onRightEdge() {
        episodeView.setRight(true);
    }

    @Override
    public void onLeftEdge() {
        if (episodeView.listener != null){
            episodeView.setFocus(false);
            episodeView.gridFocused = false;
            episodeView.listener.onActivate();
        }

    }
}
