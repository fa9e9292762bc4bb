// Part of the player engine stand-in: turns MediaPlayer's events into the engine's callbacks.
package com.baidu.cyberplayer.core;

import android.media.MediaPlayer;

class MediaPlayerEvents implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnSeekCompleteListener {
    private final BVideoView view;

    MediaPlayerEvents(BVideoView view) {
        this.view = view;
    }

    private boolean current(MediaPlayer mp) {
        return mp == view.player;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!current(mp)) {
            return;
        }
        view.prepared = true;
        mp.setVideoScalingMode(view.scalingMode);
        if (view.pendingSeekMs > 0) {
            mp.seekTo(view.pendingSeekMs);
        }
        view.pendingSeekMs = -1;
        if (view.startWhenPrepared) {
            mp.start();
        }
        if (view.preparedListener != null) {
            view.preparedListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (current(mp) && view.completionListener != null) {
            view.completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (current(mp) && view.errorListener != null) {
            return view.errorListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (current(mp) && view.infoListener != null) {
            return view.infoListener.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (current(mp) && view.bufferCacheListener != null) {
            view.bufferCacheListener.onPlayingBufferCache(percent);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (current(mp) && view.seekCompleteListener != null) {
            view.seekCompleteListener.onSeekComplete();
        }
    }
}
