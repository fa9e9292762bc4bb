// Stands in for the ad player engine's shared state (com.adplayer.ad.status.PlaybackStatus): the
// player writes its state here, PLAYING while the video plays.
package com.adplayer.ad.status;

public class PlaybackStatus {
    public static final int IDLE = 0;
    public static final int PLAYING = 3;

    public static volatile int status = IDLE;
}
