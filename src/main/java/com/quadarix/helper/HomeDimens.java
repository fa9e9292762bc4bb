/*
 * Holds home screen spacing, row and text sizes in design units; scaleDimens rewrites each field
 * in place, the two float text sizes included.
 */
package com.quadarix.helper;

public class HomeDimens {
	public static int designWidth = 854;
    public static int gapSmall = 10;
    public static int marginLarge = 18;
    public static int offsetZero = 0;
    public static int paddingLarge = 18;
    public static int rowHeight = 54;
    public static int rowHeightAlt = 54;
    public static int marginTiny = 8;
    public static int textPadding = 12;
    public static int gapMedium = 10;
    public static int iconPadding = 12;
    // designWidth 减去各间距后的剩余宽度
    public static int remainingWidth = designWidth - marginTiny - gapMedium - rowHeight - gapSmall;
    public static int strokeWidth = 6;
    public static float titleTextSize = 24.0F;
    public static float subTextSize = 20.0F;

    static void scaleDimens() {
        designWidth = ViewScaler.scaleWidth(designWidth);
        gapSmall = ViewScaler.scaleWidth(gapSmall);
        marginLarge = ViewScaler.scaleWidth(marginLarge);
        offsetZero = ViewScaler.scaleWidth(offsetZero);
        paddingLarge = ViewScaler.scaleWidth(paddingLarge);
        rowHeight = ViewScaler.scaleWidth(rowHeight);
        rowHeightAlt = ViewScaler.scaleWidth(rowHeightAlt);
        marginTiny = ViewScaler.scaleWidth(marginTiny);
        textPadding = ViewScaler.scaleWidth(textPadding);
        gapMedium = ViewScaler.scaleWidth(gapMedium);
        iconPadding = ViewScaler.scaleWidth(iconPadding);
        // Scaled from its stored 772, not recomputed from the scaled designWidth and gaps.
        remainingWidth = ViewScaler.scaleWidth(remainingWidth);
        strokeWidth = ViewScaler.scaleWidth(strokeWidth);
        titleTextSize = ViewScaler.scaleWidth(titleTextSize);
        subTextSize = ViewScaler.scaleWidth(subTextSize);
    }
}
