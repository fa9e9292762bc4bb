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
        gridWidth = ViewScaler.scaleWidth(gridWidth);
        gridGapA = ViewScaler.scaleWidth(gridGapA);
        gridGapB = ViewScaler.scaleWidth(gridGapB);
        gridGapC = ViewScaler.scaleWidth(gridGapC);
        gridCellWidth = ViewScaler.scaleWidth(gridCellWidth);
        gridCellHeight = ViewScaler.scaleWidth(gridCellHeight);
        gridItemWidth = ViewScaler.scaleWidth(gridItemWidth);
        gridItemHeight = ViewScaler.scaleWidth(gridItemHeight);
        gridOffsetA = ViewScaler.scaleWidth(gridOffsetA);
        gridOffsetB = ViewScaler.scaleWidth(gridOffsetB);
        gridPadding = ViewScaler.scaleWidth(gridPadding);
        gridTotalWidth = ViewScaler.scaleWidth(gridTotalWidth);
        gridTextSize = ViewScaler.scaleWidth(gridTextSize);
        gridMarginA = ViewScaler.scaleWidth(gridMarginA);
        gridMarginB = ViewScaler.scaleWidth(gridMarginB);
        gridTotalHeight = ViewScaler.scaleWidth(gridTotalHeight);
        gridZero = ViewScaler.scaleWidth(gridZero);

    }
}
