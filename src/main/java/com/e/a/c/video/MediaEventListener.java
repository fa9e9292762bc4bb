/*
 * Callback contract for MediaPlayer playback events and SurfaceHolder lifecycle events, plus a
 * reset notification.
 */
package com.e.a.c.video;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * 视频播放事件侦听
 */
public interface MediaEventListener {

    void onPrepared(MediaPlayer mediaPlayer);

    void onBufferingUpdate(MediaPlayer mediaPlayer, int percent);

    void onVideoComplete(MediaPlayer mediaPlayer);

    /**
     * As with MediaPlayer's own listeners, the boolean result tells the caller whether the error
     * or info event was handled.
     */
    boolean onError(MediaPlayer mp, int what, int extra);

    void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    boolean onInfo(MediaPlayer mp, int what, int extra);

    void onSurfaceCreated(SurfaceHolder holder);

	void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height);
	void onReset();

    void onSurfaceDestroyed(SurfaceHolder holder);
}
