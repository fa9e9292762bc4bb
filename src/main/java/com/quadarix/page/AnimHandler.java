/*
 * Runs the detail page's delayed UI steps on the handler's thread, chosen by message code. Code 0
 * fades the move-left hint out over 500 ms, 1 shows the current panel, and 2 binds the actor view
 * to the pending actor key. Any other code does nothing.
 */
package com.quadarix.page;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;

/** Handles delayed UI messages of the detail page. */
class AnimHandler extends Handler {
    final AllDetailPageActivity owner;

    AnimHandler(AllDetailPageActivity page) {
        owner = page;
    }

    /** Fades out the hint, shows the current panel or loads actors. */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                AlphaAnimation fadeOut = new AlphaAnimation(1.0F, 0.0F);
                fadeOut.setDuration(500L);
                // The listener makes the hint invisible when the fade ends, so it does not return
                // to full opacity.
                fadeOut.setAnimationListener(new HideAnimationListener(this));
                owner.moveLeftMsg.startAnimation(fadeOut);
                break;
            }

            case 1: {
                owner.showCurrentPanel();
                break;
            }

            case 2: {
                // If the actor view or the pending key is null, the message does nothing.
                if (owner.actorView != null && owner.pendingActorKey != null) {
                    owner.actorView.bind(owner.pendingActorKey, owner.actorListener);
                }
                break;
            }
        }
    }
}
