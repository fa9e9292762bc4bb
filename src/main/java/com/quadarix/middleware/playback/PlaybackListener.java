/*
 * Feeds player events into the shared PlaybackState. A stop clears the state, pause and resume set
 * playStatus to 8 or 7, and position updates are stored in seconds. Every branch that writes
 * checks for a current status first, because the status is null before updateStatus runs and after
 * clear.
 */
package com.quadarix.middleware.playback;

import com.quadarix.middleware.player.PlayerListener;
import com.quadarix.middleware.player.PlaybackCommand;

/**
 * 播放器状态监听
 */
public class PlaybackListener implements PlayerListener {
    @Override
    public void onStateChanged(PlaybackCommand status) {
        // Commands other than STOP, PAUSE and RESUME leave the state unchanged.
        switch (status) {
            case STOP:
                PlaybackState.clear();
                break;
            case PAUSE:
                if (PlaybackState.getStatus() != null) {
                    PlaybackState.getStatus().setPlayStatus(8);
                }
                break;
            case RESUME:
                if (PlaybackState.getStatus() != null) {
                    PlaybackState.getStatus().setPlayStatus(7);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositionChanged(int second) {
        if (PlaybackState.getStatus() != null) {
            // Integer division truncates, so 95500 becomes 95 and any value under 1000 becomes 0.
            PlaybackState.getStatus().setSecond(second / 1000);
        }

    }

    @Override
    public void onError(int what) {
        if (PlaybackState.getStatus() != null) {
            // The error code is divided by 1000 and stored in the same second field that position
            // updates use.
            PlaybackState.getStatus().setSecond(what / 1000);
        }

    }

}
