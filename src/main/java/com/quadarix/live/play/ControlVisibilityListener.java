/*
 * Reacts to refresh-state changes by toggling the exit-time view and the player controls, then
 * stopping the minute heartbeat. It acts only when an exit-time view exists, the layout is not
 * full and the play type is not CHANNEL.
 */
package com.quadarix.live.play;

import com.quadarix.helper.HourlyRefreshManager;
import com.quadarix.helper.RefreshStateListener;

class ControlVisibilityListener implements RefreshStateListener
{
    final BasePlayController player;

    ControlVisibilityListener(BasePlayController player)
    {
        super();
        this.player = player;
    }

    @Override
    public void onRefreshState(boolean visible)
    {
        if ((player.exitTimeView != null) && (!player.isLayoutFull) && (player.playType != PlayType.CHANNEL))
        {
            if (visible)
            {
                player.setExitTimeVisible(true);
                player.onControlsShown(false, false);
            }
            else
            {
                // A hide request that arrives while the controls are already hidden returns here,
                // so the heartbeat is not stopped.
                if (!player.controlsVisible)
                {
                    return;
                }

                player.setExitTimeVisible(false);
                player.onControlsShown(true, false);
            }

            HourlyRefreshManager.getInstance().stopMinuteHeartbeat();
        }
    }
}
