/*
 * Runs PlayPage exits on the handler's looper. what 0 releases the player and goes back. what 1
 * releases it and resets navigation to page 33 with episode index 0.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;

import com.quadarix.app.NavController;
import com.quadarix.model.PageInfo;

/**
 * Handler for play page messages.
 * 播放页面消息处理
 *
 * <p>Message 0 exits the page, message 1 switches to another page.</p>
 */
class PlayHandler extends Handler {
    final PlayPage page;

    PlayHandler(PlayPage playPage) {
        super();
        page = playPage;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // releasePlayer is guarded by the page's released flag, so if the release already
                // happened this call does nothing.
                page.releasePlayer();
                NavController.goBack();

                break;
            case 1:
                page.releasePlayer();
                PageInfo params = new PageInfo();
                params.episodeIndex = 0;
                NavController.resetToPage(33, params);

                break;
            default:
                break;
        }
    }
}
