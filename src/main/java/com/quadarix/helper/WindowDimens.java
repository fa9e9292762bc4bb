/*
 * Holds the player window size with its shadow and focus frames as sizes and offsets; scaleDimens
 * rewrites all ten in place.
 */
package com.quadarix.helper;

public class WindowDimens {
    public static int playerWidth = 800;
    public static int playerHeight = 450;
    /**
     * In design units the shadow is 58 wider and 60 taller than the player (858 by 510 against 800
     * by 450), which matches its -29 and -30 offsets on each side.
     */
    public static int shadowWidth = 858;
    public static int shadowHeight = 510;
    public static int shadowOffsetX = -29;
    public static int shadowOffsetY = -30;
    /**
     * The focus frame is 4 larger each way than the player (804 by 454), which matches its -2
     * offsets.
     */
    public static int focusWidth = 804;
    public static int focusHeight = 454;

    public static int focusOffsetX = -2;
    public static int focusOffsetY = -2;

    static void scaleDimens() {
        playerWidth = ViewScaler.scaleWidth(playerWidth);
        playerHeight = ViewScaler.scaleWidth(playerHeight);
        shadowWidth = ViewScaler.scaleWidth(shadowWidth);
        shadowHeight = ViewScaler.scaleWidth(shadowHeight);
        shadowOffsetX = ViewScaler.scaleWidth(shadowOffsetX);
        shadowOffsetY = ViewScaler.scaleWidth(shadowOffsetY);
        focusWidth = ViewScaler.scaleWidth(focusWidth);
        focusHeight = ViewScaler.scaleWidth(focusHeight);
        focusOffsetX = ViewScaler.scaleWidth(focusOffsetX);
        focusOffsetY = ViewScaler.scaleWidth(focusOffsetY);
    }
}
