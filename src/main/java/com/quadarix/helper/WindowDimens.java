package com.quadarix.helper;

public class WindowDimens {
    public static int windowWidthA = 800;
    public static int windowHeightA = 450;
    public static int windowWidthB = 858;
    public static int windowHeightB = 510;
    /**
     * The negative offsets here and the -2 values below pass through scaleWidth like the sizes.
     */
    public static int windowOffsetX = -29;
    public static int windowOffsetY = -30;
    public static int windowWidthC = 804;
    public static int windowHeightC = 454;

    public static int windowNoneA = -2;
    public static int windowNoneB = -2;

    /**
     * Scales all ten fields in place; call only once.
     */
    static void scaleDimens() {
        windowWidthA = ViewScaler.scaleWidth(windowWidthA);
        windowHeightA = ViewScaler.scaleWidth(windowHeightA);
        windowWidthB = ViewScaler.scaleWidth(windowWidthB);
        windowHeightB = ViewScaler.scaleWidth(windowHeightB);
        windowOffsetX = ViewScaler.scaleWidth(windowOffsetX);
        windowOffsetY = ViewScaler.scaleWidth(windowOffsetY);
        windowWidthC = ViewScaler.scaleWidth(windowWidthC);
        windowHeightC = ViewScaler.scaleWidth(windowHeightC);
        windowNoneA = ViewScaler.scaleWidth(windowNoneA);
        windowNoneB = ViewScaler.scaleWidth(windowNoneB);
    }
}
