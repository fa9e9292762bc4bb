package com.quadarix.model;

/**
 * Plain data holder with every field starting null. SubtitleSearchListener also reads type as a
 * local subtitle path.
 */
public class ItemInfo {
    public String name;
    public String url;
    public String type;
    public String image;
}
