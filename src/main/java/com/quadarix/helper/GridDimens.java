package com.quadarix.helper;

/**
 * Design-size grid dimensions; each field holds its design value until scaleDimens runs.
 */
public class GridDimens {
    public static int gridWidth = 296;
    public static int gridGapA = 27;
    public static int gridGapB = 27;
    public static int gridGapC = 28;
    public static int gridCellWidth = 250;
    public static int gridCellHeight = 352;
    public static int gridItemWidth = 198;
    public static int gridItemHeight = 300;
    /**
     * Negative offsets are scaled the same way as the sizes.
     */
    public static int gridOffsetA = -2;
    public static int gridOffsetB = -2;
    public static int gridPadding = 196;
    public static int gridTotalWidth = 296;
    public static int gridTextSize = 26;
    public static int gridMarginA = 100;
    public static int gridMarginB = 96;
    public static int gridTotalHeight = 1147;
    public static int gridZero = 0;


    /**
     * Overwrites all seventeen fields with scaled values, gridZero included; a second call
     * compounds.
     */
    static void scaleDimens() {
        gridWidth = DimenHelper.scaleWidth(gridWidth);
        gridGapA = DimenHelper.scaleWidth(gridGapA);
        gridGapB = DimenHelper.scaleWidth(gridGapB);
        gridGapC = DimenHelper.scaleWidth(gridGapC);
        gridCellWidth = DimenHelper.scaleWidth(gridCellWidth);
        gridCellHeight = DimenHelper.scaleWidth(gridCellHeight);
        gridItemWidth = DimenHelper.scaleWidth(gridItemWidth);
        gridItemHeight = DimenHelper.scaleWidth(gridItemHeight);
        gridOffsetA = DimenHelper.scaleWidth(gridOffsetA);
        gridOffsetB = DimenHelper.scaleWidth(gridOffsetB);
        gridPadding = DimenHelper.scaleWidth(gridPadding);
        gridTotalWidth = DimenHelper.scaleWidth(gridTotalWidth);
        gridTextSize = DimenHelper.scaleWidth(gridTextSize);
        gridMarginA = DimenHelper.scaleWidth(gridMarginA);
        gridMarginB = DimenHelper.scaleWidth(gridMarginB);
        gridTotalHeight = DimenHelper.scaleWidth(gridTotalHeight);
        gridZero = DimenHelper.scaleWidth(gridZero);

    }
}
