package com.quadarix.helper;

public class IconDimens {
    public static int iconSizeA = 134;
    public static int iconSizeB = 50;
    public static int iconPaddingA = 32;
    public static int iconPaddingB = 32;
    public static int iconIndex = 10;
    public static float iconTextSize = 36.0F;

    /**
     * Scales all six fields, iconIndex and the float iconTextSize included; call once.
     */
    static void scaleDimens() {
        iconSizeA = ViewScaler.scaleWidth(iconSizeA);
        iconSizeB = ViewScaler.scaleWidth(iconSizeB);
        iconPaddingA = ViewScaler.scaleWidth(iconPaddingA);
        iconPaddingB = ViewScaler.scaleWidth(iconPaddingB);
        iconIndex = ViewScaler.scaleWidth(iconIndex);
        iconTextSize = ViewScaler.scaleWidth(iconTextSize);

    }
}
