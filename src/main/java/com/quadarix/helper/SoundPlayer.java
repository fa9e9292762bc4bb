/*
 * Plays short UI sounds through a SoundPool with a single stream. The two raw clips are loaded
 * once, in the constructor, under keys 0 and 1, and play stops the previous stream before starting
 * the next. The singleton keeps the context passed on the first getInstance call.
 */
package com.quadarix.helper;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.dralavan.moa.R;

import java.util.HashMap;

public class SoundPlayer {

    static private SoundPlayer instance = null;

    HashMap soundIds = new HashMap();

    private SoundPool soundPool;

    private int currentStreamId = -1;
    private float volume = 0.8f;

    private int playingId = -1;

    public SoundPlayer(Context context)	{
        // Allows one stream at a time on the music stream type.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // load returns a SoundPool sound id and loads asynchronously; a play call made before
        // loading completes produces no sound.
        soundIds.put(0, soundPool.load(context, R.raw.move, 1));
        soundIds.put(1, soundPool.load(context, R.raw.ok, 1));
    }

    public static SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }

        return instance;
    }

    public static void warmUp(){
    }

    /**
     * id must be 0 or 1: any other key returns null from the map, and the int cast then throws
     * NullPointerException.
     */
    public void play(int id){
        if (currentStreamId != -1)
            soundPool.stop(currentStreamId);
        playingId = (int) soundIds.get(id);
        // Plays at 0.8 on both channels, with priority 0, no loop and normal rate; the returned
        // stream id is kept so the next call can stop it.
        currentStreamId = soundPool.play(playingId, volume, volume, 0, 0, 1);
    }

}
