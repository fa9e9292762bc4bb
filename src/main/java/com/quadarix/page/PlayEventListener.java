/*
 * Turns a primary value event from the play controller into finishPlay on the page; secondary
 * events are ignored.
 */
package com.quadarix.page;

import com.quadarix.playcontrol.ValueListener;

class PlayEventListener implements ValueListener {
    final PlayPage page;

    PlayEventListener(PlayPage playPage) {
        page = playPage;
    }

    @Override
    public void onPrimaryEvent(int value) {
        page.finishPlay(value);
    }

    @Override
    public void onSecondaryEvent(int value) {
    }
}
