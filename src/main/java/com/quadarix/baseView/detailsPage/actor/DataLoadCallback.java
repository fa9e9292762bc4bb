/*
 * Handles the actor relevance request. On state 2 it gives the cached ActorData for the key to the
 * owner's scroll view, then requests the actor's news with the owner's scrollListener as callback.
 * Other states are ignored.
 */
package com.quadarix.baseView.detailsPage.actor;

import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;
import com.quadarix.model.ActorData;

class DataLoadCallback implements StateCallback {

    private final DataManager dataManager;
    private final String actorKey;
    final ActorAlbumView owner;

    DataLoadCallback(ActorAlbumView v, DataManager dataManager, String key){
        this.owner= v;
        this.dataManager = dataManager;
        this.actorKey = key;
    }

    @Override
    public void onStateChanged(int state) {
        switch (state){
            case 2:
                ActorData actorData = dataManager.getActorData(actorKey);
                // A null ActorData skips setData, but the news request below is still made.
                if(actorData!=null)
                    owner.scrollView.setData(actorData);
                DataManager.getInstance().requestActorNews(actorKey, owner.scrollListener);
                break;
        }
    }
}
