/*
 * Passes each selected index unchanged to episodeView.selectSection.
 */
package com.quadarix.baseView.variety;

class EpisodePositionListener implements PositionListener {
    final EpisodeView episodeView;

    EpisodePositionListener(EpisodeView view) {
        episodeView = view;
    }

    @Override
    public void onIndexSelected(int index) {
        episodeView.selectSection(index);
    }
}
