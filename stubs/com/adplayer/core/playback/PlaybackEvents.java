// Stands in for the ad player engine's playback callback type (com.adplayer.core.playback.
// PlaybackEvents).
package com.adplayer.core.playback;

public interface PlaybackEvents {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onVideoStarted();

    void onFinish();
}
