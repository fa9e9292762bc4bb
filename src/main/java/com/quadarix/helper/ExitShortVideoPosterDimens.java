package com.quadarix.helper;

public class ExitShortVideoPosterDimens {
    public static int itemWidth = 282;
    public static int itemHeight = 235;
    
    public static int focusedImageWidth = 236;
    public static int focusedImageHeight = 148;
    
    public static int normalImageWidth = 222;
    public static int normalImageHeight = 138;
    
    public static int focusedImageX = 23;
    public static int focusedImageY = 23;
    
    public static int normalImageX = 30;
    public static int normalImageY = 28;

    /**
     * Fixed at class load from design values: 236 / 222 ≈ 1.063 and 148 / 138 ≈ 1.072. Being
     * final, scaleDimens does not redo them.
     */
    public static final float ratioScaleX = (float) focusedImageWidth / (float) normalImageWidth;
    public static final float ratioScaleY = (float) focusedImageHeight / (float) normalImageHeight;

    /**
     * Scales the int fields in place; call once.
     */
    static void scaleDimens() {

        itemWidth = ViewScaler.scaleWidth(itemWidth);
        itemHeight = ViewScaler.scaleWidth(itemHeight);
        focusedImageWidth = ViewScaler.scaleWidth(focusedImageWidth);
        focusedImageHeight = ViewScaler.scaleWidth(focusedImageHeight);
        normalImageWidth = ViewScaler.scaleWidth(normalImageWidth);
        normalImageHeight = ViewScaler.scaleWidth(normalImageHeight);
        focusedImageX = ViewScaler.scaleWidth(focusedImageX);
        focusedImageY = ViewScaler.scaleWidth(focusedImageY);
        normalImageX = ViewScaler.scaleWidth(normalImageX);
        normalImageY = ViewScaler.scaleWidth(normalImageY);

    }
}
