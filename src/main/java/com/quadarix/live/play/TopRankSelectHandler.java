/*
 * Applies a new audio and sound pair to playItem, hides the top-rank view and requests a fresh top
 * list for playItem.url, with owner.sourceListener as the receiver.
 */
package com.quadarix.live.play;

import com.quadarix.baseView.mycollect.OnTitlePairSelectedListener;
import com.quadarix.helper.DataManager;

class TopRankSelectHandler implements OnTitlePairSelectedListener {
    final VodPlayController owner;

    TopRankSelectHandler(final VodPlayController controller) {
        owner = controller;
    }

    public void onSelect(String audio, String subtitle) {
        String prefAudio = audio;
        String prefSound = subtitle;
        // Picking the pair already set does nothing, so no duplicate request is sent; the second
        // argument is stored as sound.
        if (!owner.playItem.audio.equals(prefAudio) || !owner.playItem.sound.equals(prefSound)) {
            owner.playItem.audio = prefAudio;
            owner.playItem.sound = prefSound;
            owner.mvTopRankView.hide();
            final String path = owner.playItem.url;
            DataManager.getInstance().requestMvTopList(prefAudio, prefSound, path,
                    10, 1, owner.sourceListener);
        }
    }
}
