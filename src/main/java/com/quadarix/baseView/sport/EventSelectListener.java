/*
 * Reacts to an item action from the event list by starting that event in the owning SportPanel's
 * embedded player. It records the event as owner.playingItem before creating or restarting the
 * player. Later, SportPanel.updatePlayer sees the same sid and skips a second start.
 */
package com.quadarix.baseView.sport;

import com.quadarix.baseCtrl.support.ItemEventListener;
import com.quadarix.model.PageInfo;
import com.quadarix.model.SportEvent;

class EventSelectListener implements ItemEventListener {
    final SportPanel owner;

    EventSelectListener(SportPanel panel) {
        owner = panel;
    }

    @Override
    public void onItemEvent(int actionEvent, SportEvent event) {
        PageInfo params = new PageInfo();
        if (event == null) {
            return;
        }
        // Recording the event first lets PlayStateCallback and updatePlayer compare against it. An
        // actionEvent outside 0 to 2 still records it and creates the player, but starts nothing.
        owner.playingItem = event;
        owner.ensurePlayer();
        switch (actionEvent) {
            // Action 0 plays from the event's playlist under the channel tag. Unlike actions 1 and
            // 2, it leaves pageUrl unset.
            case 0:
                params.cover = event.sid;
                params.quality = 3;
                params.episodes = event.playlist;
                params.rank = 7;
                params.title = owner.channelTag;
                params.autoPlay = true;
                owner.scalePlayer.startPlay(false, params, owner.playerParams);
                owner.scalePlayer.setScaleMode(false);
                owner.titleView.setText(event.title);
                break;
            case 1:
                params.cover = event.sid;
                params.quality = 3;
                params.pageUrl = "sport_court";
                params.rank = 1;
                params.autoPlay = true;
                owner.scalePlayer.startPlay(false, params, owner.playerParams);
                owner.scalePlayer.setScaleMode(false);
                owner.titleView.setText(event.title);
                break;
            case 2:
                params.cover = event.sid;
                params.quality = 3;
                params.pageUrl = "sport_collection";
                params.rank = 1;
                params.autoPlay = true;
                owner.scalePlayer.startPlay(false, params, owner.playerParams);
                owner.scalePlayer.setScaleMode(false);
                owner.titleView.setText(event.title);
                break;
        }
    }
}
