package com.quadarix.helper;

public class ShortSubjectPanelDimens {
    public static int exhibitionWidth = 262;
    public static int exhibitionHeight = 637;
    public static int posterWidth = 262;
    public static int posterHeight = 229;
    public static int posterGap = -25;
    public static int shadowWidth = 262;
    public static int shadowHeight = 187;
    public static int shadowX = 0;
    /**
     * Scaled in scaleDimens like the pixel sizes, so read it after the call as a scaled value.
     */
    public static int shadowOffsetY = 3;
    public static int focusWidth = 210;
    public static int focusHeight = 132;
    public static int focusX = 26;
    public static int focusOffsetY = 29;

    /**
     * Scales all thirteen fields in place; a second call compounds.
     */
    static void scaleDimens() {
        exhibitionWidth = ViewScaler.scaleWidth(exhibitionWidth);
        exhibitionHeight = ViewScaler.scaleWidth(exhibitionHeight);
        posterWidth = ViewScaler.scaleWidth(posterWidth);
        posterHeight = ViewScaler.scaleWidth(posterHeight);
        posterGap = ViewScaler.scaleWidth(posterGap);
        shadowWidth = ViewScaler.scaleWidth(shadowWidth);
        shadowHeight = ViewScaler.scaleWidth(shadowHeight);
        shadowX = ViewScaler.scaleWidth(shadowX);
        shadowOffsetY = ViewScaler.scaleWidth(shadowOffsetY);
        focusWidth = ViewScaler.scaleWidth(focusWidth);
        focusHeight = ViewScaler.scaleWidth(focusHeight);
        focusX = ViewScaler.scaleWidth(focusX);
        focusOffsetY = ViewScaler.scaleWidth(focusOffsetY);
    }
}
