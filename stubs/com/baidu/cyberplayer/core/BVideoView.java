// Stands in for the player engine's video view (com.baidu.cyberplayer.core.BVideoView), an engine
// that is not rebuilt: a SurfaceView over Android's MediaPlayer. Times are in seconds, as the
// engine's callers count them.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class BVideoView extends SurfaceView {
    public interface OnCompletionListener {
        void onCompletion();
    }

    public interface OnErrorListener {
        boolean onError(int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    public interface OnPlayingBufferCacheListener {
        void onPlayingBufferCache(int percent);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    private static String nativeLibsDirectory;
    private static String accessKey;
    private static String secretKey;

    MediaPlayer player;
    SurfaceHolder surface;
    boolean prepared = false;
    boolean startWhenPrepared = false;
    int pendingSeekMs = -1;
    int scalingMode = 1;

    OnCompletionListener completionListener;
    OnErrorListener errorListener;
    OnInfoListener infoListener;
    OnPlayingBufferCacheListener bufferCacheListener;
    OnPreparedListener preparedListener;
    OnSeekCompleteListener seekCompleteListener;

    public BVideoView(Context context) {
        super(context);
        getHolder().addCallback(new VideoSurfaceCallback(this));
    }

    public static void setNativeLibsDirectory(String dir) {
        nativeLibsDirectory = dir;
    }

    public static void setAKSK(String ak, String sk) {
        accessKey = ak;
        secretKey = sk;
    }

    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        if (player != null && prepared) {
            player.setVideoScalingMode(mode);
        }
    }

    public void showCacheInfo(boolean show) {
    }

    public void setOnCompletionListener(OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPlayingBufferCacheListener(OnPlayingBufferCacheListener l) {
        bufferCacheListener = l;
    }

    public void setOnPreparedListener(OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    /** Opens the address and prepares it; start() and seekTo() before that take effect once ready. */
    public void setVideoPath(String path) {
        release();
        MediaPlayerEvents events = new MediaPlayerEvents(this);
        player = new MediaPlayer();
        player.setOnPreparedListener(events);
        player.setOnCompletionListener(events);
        player.setOnErrorListener(events);
        player.setOnInfoListener(events);
        player.setOnBufferingUpdateListener(events);
        player.setOnSeekCompleteListener(events);
        if (surface != null) {
            player.setDisplay(surface);
        }
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            events.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        } catch (IllegalArgumentException e) {
            events.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        }
    }

    public void start() {
        if (player == null) {
            return;
        }
        if (prepared) {
            player.start();
        } else {
            startWhenPrepared = true;
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            release();
            // as the engine does, the stop is told once the call has returned
            new Handler(Looper.getMainLooper()).post(new StopCompletion(this));
        }
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        pendingSeekMs = -1;
    }

    public void seekTo(double seconds) {
        int ms = (int) (seconds * 1000);
        if (player != null && prepared) {
            player.seekTo(ms);
        } else {
            pendingSeekMs = ms;
        }
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() / 1000 : 0;
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() / 1000 : 0;
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    public int getVideoWidth() {
        return player != null && prepared ? player.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return player != null && prepared ? player.getVideoHeight() : 0;
    }
}
