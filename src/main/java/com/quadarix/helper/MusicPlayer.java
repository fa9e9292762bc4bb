/*
 * Plays one audio stream at a time from a URL through a shared MediaPlayer. startPlayUrl creates
 * the player when needed, resets it and prepares it asynchronously, and onPrepared then starts
 * playback. pause and play act on the existing player. stop releases it and clears the field, so
 * the next startPlayUrl builds a new one. Of the callbacks, only onPrepared does more than log.
 */
package com.quadarix.helper;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener {

    private final String tag = "MusicPlayer";
    /**
     * This is null before the first startPlayUrl and again after stop.
     */
    public MediaPlayer player;

    private static MusicPlayer instance;

    public static MusicPlayer getInstance(){
        if(instance==null){
            instance=new MusicPlayer();
        }
        return instance;
    }

    /**
     * If construction fails, the error is logged and player may be left null.
     */
    private void initPlayer() {
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        } catch (Exception e) {
            LogReporter.logError(tag, "musicPlayer initPlayer error:" + e.toString());
        }
    }

    public void startPlayUrl(String url) {
        LogReporter.logDebug(tag, "musicPlayer startPlayUrl:" + url);
        if (player == null) {
            initPlayer();
        }

        try {
            // reset returns the player to its idle state, so a new data source can be set even
            // while something is playing.
            player.reset();
            player.setDataSource(url);
            // This call returns immediately; playback begins later, in onPrepared.
            player.prepareAsync();
        } catch (IllegalArgumentException e) {
            LogReporter.logError(tag, "startPlayUrl IllegalArgumentException error:" + e.toString());
        } catch (IllegalStateException e) {
            LogReporter.logError(tag, "startPlayUrl IllegalStateException error:" + e.toString());
        } catch (IOException e) {
            LogReporter.logError(tag, "startPlayUrl IOException error:" + e.toString());
        }
    }

    public void pause() {
        LogReporter.logDebug(tag, "musicPlayer pause");
        if (player != null) {
            player.pause();
        }
    }

    public void play() {
        LogReporter.logDebug(tag, "musicPlayer play");
        if (player != null) {
            player.start();
        }
    }

    public void stop() {
        LogReporter.logDebug(tag, "musicPlayer stop");
        if (player != null) {
            player.stop();
            // A released MediaPlayer cannot be used again, so the field is cleared and the next
            // startPlayUrl makes a new one.
            player.release();
            player = null;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        LogReporter.logDebug(tag, "musicPlayer onBufferingUpdate:" + i);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
       LogReporter.logDebug(tag, "musicPlayer onCompletion");
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogReporter.logDebug(tag, "musicPlayer onPrepared");
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
