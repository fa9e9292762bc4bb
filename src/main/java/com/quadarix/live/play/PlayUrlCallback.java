/*
 * Handles the play-info request result. A state-2 result with a non-empty play list applies the
 * info and shows the pause recommendation. Any other outcome either sends message 20 or flags an
 * error, depending on pendingSeek.
 */
package com.quadarix.live.play;

import com.quadarix.helper.LogReporter;
import com.quadarix.helper.DataManager;
import com.quadarix.helper.StateCallback;

class PlayUrlCallback implements StateCallback
{
    final VodPlayController controller;

    PlayUrlCallback(final VodPlayController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onStateChanged(int state)
    {
        // Nothing happens once the controller is released or has no messageHandler.
        if ((!this.controller.isReleased) && (this.controller.messageHandler != null))
        {
            if (state == 2)
            {
                LogReporter.logDebug("VodPlayController", "initPlayInfoCallback success");

                this.controller.currentItem = DataManager.getInstance().getPlayInfo();

                if ((this.controller.currentItem != null) && (this.controller.currentItem.playList.size() > 0))
                {
                    this.controller.applyPlayInfo();
                    this.controller.showPauseRecommendation();

                    return;
                }
            }

            // A failed state or an empty list lands here. pendingSeek 0 sends message 20 after 50
            // ms, while pendingSeek 1 or more sets hasError and sends message 0 to mainHandler
            // when one exists.
            if (this.controller.pendingSeek < 1)
            {
                this.controller.messageHandler.sendEmptyMessageDelayed(20, 50L);
            }
            else
            {
                LogReporter.logDebug("VodPlayController", "parse playInfo error");
                this.controller.hasError = true;

                if (this.controller.mainHandler != null)
                {
                    this.controller.mainHandler.sendEmptyMessage(0);
                }
            }
        }
    }
}
