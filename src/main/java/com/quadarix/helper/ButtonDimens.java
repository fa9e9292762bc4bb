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
        buttonWidthA = DimenHelper.scaleWidth(buttonWidthA);
        buttonWidthB = DimenHelper.scaleWidth(buttonWidthB);
        buttonWidthC = DimenHelper.scaleWidth(buttonWidthC);
        buttonHeightA = DimenHelper.scaleWidth(buttonHeightA);
        buttonOffsetX = DimenHelper.scaleWidth(buttonOffsetX);
        buttonWidthD = DimenHelper.scaleWidth(buttonWidthD);
        buttonHeightB = DimenHelper.scaleWidth(buttonHeightB);
        buttonZero = DimenHelper.scaleWidth(buttonZero);
        buttonIndex = DimenHelper.scaleWidth(buttonIndex);
        buttonPadding = DimenHelper.scaleWidth(buttonPadding);
        buttonRadius = DimenHelper.scaleWidth(buttonRadius);
        buttonTextSize = DimenHelper.scaleWidth(buttonTextSize);
        buttonTextOffset = DimenHelper.scaleWidth(buttonTextOffset);
    }
}
