package com.quadarix.model;

/**
 * Plain holder of playback numbers. Numeric fields start at 0.
 */
public class PlayStats {
    public String url;
    public int position;
    public int width;
    public int height;
    public int duration;
    public float speed;
}
