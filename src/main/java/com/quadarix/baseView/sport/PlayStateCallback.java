/*
 * Registered by SportPanel.ensurePlayer as the ScalePlayView callback. Only index 3 has an effect:
 * it clears owner.playingItem, so updatePlayer's sid comparison no longer blocks a restart.
 */
package com.quadarix.baseView.sport;

import com.quadarix.baseView.OnIndexChangedListener;

class PlayStateCallback implements OnIndexChangedListener {
    final SportPanel owner;

    PlayStateCallback(SportPanel panel) {
        owner = panel;
    }

    @Override
    public void onIndexChanged(int selectIndex) {
        switch (selectIndex) {
            // playback stopped: the current item may be started again
            case 3:
                owner.playingItem = null;
                break;
        }
    }
}
