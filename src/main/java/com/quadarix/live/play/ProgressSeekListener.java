/*
 * Handles the progress bar's finish and seek events. onFinished keeps the controls up for a paused
 * player, with the pause icon and a fresh 4-second message 2, or hides everything while playing.
 * onProgressUpdate clears isSeekedFlag, ends playback when the seek reaches the duration, and then
 * seeks.
 */
package com.quadarix.live.play;

import android.os.Message;
import android.view.View;

import com.quadarix.baseView.play.PlaybackCallback;
import com.quadarix.helper.LogReporter;
import com.quadarix.helper.PlayEvent;
import com.dralavan.moa.R;

class ProgressSeekListener implements PlaybackCallback
{
    final BasePlayController player;

    ProgressSeekListener(BasePlayController player)
    {
        super();
        this.player = player;
    }

    @Override
    public void onFinished()
    {
        LogReporter.logDebug(player.logTag, "onHide");

        if (player.isPaused)
        {
            if (player.playFlagView != null)
            {
                player.playFlagView.setBackgroundResource(R.drawable.play_control_pause);
            }

            if (player.mainHandler != null)
            {
                // Removing any queued message 2 first leaves only one delayed message pending and
                // restarts its 4000 ms wait.
                player.mainHandler.removeMessages(2);

                Message message = new Message();
                message.what = 2;

                player.mainHandler.sendMessageDelayed(message, 4000L);
            }
        }
        else {
            // While playing, the progress view, the controls and the play flag are all hidden, and
            // the flag's background is cleared.
            player.progressView.setVisibility(View.GONE);
            player.controlLayout.setVisibility(View.GONE);
            player.playFlagView.setBackgroundDrawable(null);
            player.playFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProgressUpdate(int position)
    {
        LogReporter.logDebug(player.logTag, "seek before");

        player.isSeekedFlag = false;

        // Seeking to or past the end finishes playback
        if ((position > 0) && (player.getTotalDuration() > 0L) && ((long) position >= player.getTotalDuration()))
        {
            if (player.progressView != null) {
                player.progressView.setVisibility(View.GONE);
                player.progressView.reset();
            }
            player.onPlayComplete(PlayEvent.playEnd);
        }
        // seekTo still runs after onPlayComplete. For example, seeking to 600000 with a 600000
        // duration completes playback and then seeks.
        player.seekTo((long) position);

        LogReporter.logDebug(player.logTag, "seek after");
    }
}
