/*
 * When the callback completes, reports to episodeView's size listener, if one is set, a size value
 * picked by displayMode together with the current selectedIndex.
 */
package com.quadarix.baseView.variety;

import com.quadarix.model.Callback;

class KeyActionListener implements Callback{
    final EpisodeView episodeView;
    KeyActionListener(EpisodeView view) {
        episodeView = view;
    }
    @Override
    public void onComplete() {
        // displayMode 0 reports size 3 and 1 reports size 2; any other value reports nothing.
        if(episodeView.sizeListener == null) return;

        if(episodeView.displayMode == 0) {
            episodeView.sizeListener.onSizeChange(3, episodeView.selectedIndex);
        } else if(episodeView.displayMode == 1) {
            episodeView.sizeListener.onSizeChange(2, episodeView.selectedIndex);
        }
    }
}
