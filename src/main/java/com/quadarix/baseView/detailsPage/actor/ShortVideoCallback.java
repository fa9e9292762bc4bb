/*
 * Ends the album load chain. When the news request reports state 2, it takes DataManager's
 * short-video list and passes it to the owner's scroll view. Other states are ignored.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

import java.util.ArrayList;

class ShortVideoCallback implements StateCallback{

    final ActorAlbumView owner;

    ShortVideoCallback(ActorAlbumView v){
        this.owner = v;
    }

    @Override
    public void onStateChanged(int state) {
        if (state == 2) {
            ArrayList  videolist = DataManager.getInstance().getShortVideoList();
            owner.scrollView.setShortVideoData(videolist);
        }
    }
}
