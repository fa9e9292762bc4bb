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
        iconSizeA = DimenHelper.scaleWidth(iconSizeA);
        iconSizeB = DimenHelper.scaleWidth(iconSizeB);
        iconPaddingA = DimenHelper.scaleWidth(iconPaddingA);
        iconPaddingB = DimenHelper.scaleWidth(iconPaddingB);
        iconIndex = DimenHelper.scaleWidth(iconIndex);
        iconTextSize = DimenHelper.scaleWidth(iconTextSize);

    }
}
