/*
 * Passes DataManager's short-video list to the actor album's scroll view when state 2 arrives;
 * other states do nothing.
 */
package com.quadarix.page;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class ShortVideoDataCallback implements StateCallback {
    final ActorAlbumActivity host;

    ShortVideoDataCallback(ActorAlbumActivity actorAlbumActivity) {
        this.host = actorAlbumActivity;
    }

    @Override
    public void onStateChanged(int newState) {
        if (newState == 2) {
            this.host.scrollView.setShortVideoData(DataManager.getInstance().getShortVideoList());
        }
    }
}
