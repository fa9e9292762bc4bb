package com.quadarix.page;

import com.quadarix.baseCtrl.IndexListener;

/**
 * Play error callback listener for playback error handling.
 * 播放错误回调监听器
 *
 * <p>Finishes the play page when the error dialog reports back.</p>
 */
class PlayErrorCallback implements IndexListener {
    final PlayPage page;

    PlayErrorCallback(PlayPage playPage) {
        page = playPage;
    }

    @Override
    public void onIndexSelected(int index) {
        // Any dialog choice ends the page; finishPlay exits at most once.
        page.finishPlay(index);
    }
}
