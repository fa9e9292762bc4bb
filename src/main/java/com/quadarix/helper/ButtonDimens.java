package com.quadarix.helper;

public class ButtonDimens {
    public static int buttonWidthA = 262;
    public static int buttonWidthB = 637;
    public static int buttonWidthC = 262;
    public static int buttonHeightA = 229;
    public static int buttonOffsetX = -25;
    public static int buttonWidthD = 262;
    public static int buttonHeightB = 187;
    public static int buttonZero = 0;
    /**
     * Scaled in scaleDimens like the pixel sizes, so read it after the call as a scaled value.
     */
    public static int buttonIndex = 3;
    public static int buttonPadding = 210;
    public static int buttonRadius = 132;
    public static int buttonTextSize = 26;
    public static int buttonTextOffset = 29;

    /**
     * Scales all thirteen fields in place; a second call compounds.
     */
    static void scaleDimens() {
        buttonWidthA = ViewScaler.scaleWidth(buttonWidthA);
        buttonWidthB = ViewScaler.scaleWidth(buttonWidthB);
        buttonWidthC = ViewScaler.scaleWidth(buttonWidthC);
        buttonHeightA = ViewScaler.scaleWidth(buttonHeightA);
        buttonOffsetX = ViewScaler.scaleWidth(buttonOffsetX);
        buttonWidthD = ViewScaler.scaleWidth(buttonWidthD);
        buttonHeightB = ViewScaler.scaleWidth(buttonHeightB);
        buttonZero = ViewScaler.scaleWidth(buttonZero);
        buttonIndex = ViewScaler.scaleWidth(buttonIndex);
        buttonPadding = ViewScaler.scaleWidth(buttonPadding);
        buttonRadius = ViewScaler.scaleWidth(buttonRadius);
        buttonTextSize = ViewScaler.scaleWidth(buttonTextSize);
        buttonTextOffset = ViewScaler.scaleWidth(buttonTextOffset);
    }
}
