package com.quadarix.helper;

public class TextDimens {
    public static int textSizeA = 124;
    public static int textSizeB = 40;
    public static int textSizeC = 26;
    public static int textSizeD = 20;
    public static int textSizeE = 12;
    public static float textScale = 22.0F;


    /**
     * Scales every text size in place by width; a repeat call compounds.
     */
    static void scaleDimens() {
        textSizeA = ViewScaler.scaleWidth(textSizeA);
        textSizeB = ViewScaler.scaleWidth(textSizeB);
        textSizeC = ViewScaler.scaleWidth(textSizeC);
        textSizeD = ViewScaler.scaleWidth(textSizeD);
        textSizeE = ViewScaler.scaleWidth(textSizeE);
        textScale = ViewScaler.scaleWidth(textScale);

    }
}
