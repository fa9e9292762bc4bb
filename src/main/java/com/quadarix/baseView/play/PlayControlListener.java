/*
 * Callbacks that report playback progress and state, a missing source, and switches between full
 * and small display.
 */
package com.quadarix.baseView.play;

public interface PlayControlListener {
    void onProgress(int time);
    void onDurationChanged(int percent, int currentpos);
    void onStop();
    void onPlay();
    void onStart();
    void onNoSource();
    void onScaleChanged(boolean largeScale);
}
