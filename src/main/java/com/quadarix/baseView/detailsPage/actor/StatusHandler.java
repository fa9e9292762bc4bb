/*
 * Handles item selections posted by the scroll view. It pushes the current status onto the owner's
 * statusStack before calling onItemSelected, so restoreStatus can later reopen that position.
 * Messages with what 0 also reset the scroll.
 */
package com.quadarix.baseView.detailsPage.actor;

import android.os.Handler;
import android.os.Message;

import com.quadarix.model.ProgramItem;

class StatusHandler extends Handler {

    final ActorAlbumView owner;

    StatusHandler(ActorAlbumView v) {
        this.owner = v;
    }

    @Override
    public void handleMessage(Message message) {
        ProgramItem item = (ProgramItem)message.obj;
        owner.statusStack.push(owner.getStatus());
        owner.callback.onItemSelected(item);
        if (message.what == 0)
            owner.resetScroll();
    }
}
