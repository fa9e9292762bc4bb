/*
 * Passes each queued player message to PlayManager's current listener as an event type and a
 * bundle. Messages that arrive while no listener is set are dropped.
 */
package com.quadarix.playcontrol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {

    final PlayManager owner;

    PlayerHandler(PlayManager p) {
        super();
        owner = p;
    }

    @Override
    public void handleMessage(final Message message) {
        if (owner.listener != null) {
            owner.listener.onPlayerEvent(message.what, (Bundle) message.obj);
        }
    }
}
