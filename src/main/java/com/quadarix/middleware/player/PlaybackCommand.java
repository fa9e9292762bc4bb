/*
 * Playback commands passed to PlayerListener.onStateChanged: stop, pause or resume.
 */
package com.quadarix.middleware.player;

/**
 * 播放操作回掉通知，比如停止，暂停，继续播放
 */
public enum PlaybackCommand {
    STOP,
    PAUSE,
    RESUME
}
