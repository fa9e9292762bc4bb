/*
 * Adds public playback fields to SyncPlayInfo without logic; plain and seconds-named position and
 * duration fields exist side by side, and nothing here keeps them in step.
 */
package com.quadarix.model;

public class PlayStats extends SyncPlayInfo {
    public String url;
    public int position;
    public int width;
    public int height;
    public int duration;
    public float speed;
    public int color;
    public int currentSeconds;
    public float delay;
    public int durationSeconds;
    public EpisodeInfo episodeInfo;
    public String picUrl;
    public boolean playing;
    public int positionSeconds;
    public int size;
    public String source;
    public int status;
    public int thickness;
    public int totalSeconds;
}
