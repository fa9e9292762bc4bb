/*
 * Holds banner, poster, shadow and focus sizes as mutable statics that scaleDimens adjusts in
 * place.
 */
package com.quadarix.helper;

public class BannerDimens {
    public static int bannerWidth = 262;
    public static int timelineExhibitionHeight = 637;
    public static int posterBaseWidth = 262;
    public static int posterHeight = 229;
    public static int posterGap = -25;
    public static int shadowWidth = 262;
    public static int shadowHeight = 190;
    public static int shadowBaseX = 0;
    public static int shadowOffsetY = 0;
    public static int focusWidth = 206;
    public static int focusHeight = 128;
    public static int focusBaseX = 28;
    public static int focusOffsetY = 31;

    /**
     * Only posterHeight and focusOffsetY are scaled; the other eleven fields keep their design
     * values.
     */
    static void scaleDimens() {
        // Both are vertical values, yet they go through scaleWidth, the call every dimension class
        // here uses.
        posterHeight = ViewScaler.scaleWidth(posterHeight);
        focusOffsetY = ViewScaler.scaleWidth(focusOffsetY);
    }
}
