package com.quadarix.helper;

/**
 * Design-size rank subject row dimensions; each field holds its design value until scaleDimens runs.
 */
public class RankSubjectDimens {
    public static int posterHeight = 296;
    public static int rowPaddingLeft = 27;
    public static int rowPaddingRight = 27;
    public static int rowOffsetY = 28;
    public static int gridCellWidth = 250;
    public static int gridCellHeight = 352;
    public static int gridItemWidth = 198;
    public static int gridItemHeight = 300;
    /**
     * Negative offsets are scaled the same way as the sizes.
     */
    public static int focusOffsetX = -2;
    public static int focusOffsetY = -2;
    public static int posterWidth = 196;
    public static int collectWidth = 296;
    public static int posterGap = 26;
    public static int collectHeight = 100;
    public static int gridMarginB = 96;
    public static int collectX = 1147;
    public static int collectY = 0;


    /**
     * Overwrites all seventeen fields with scaled values, collectY included; a second call
     * compounds.
     */
    static void scaleDimens() {
        posterHeight = ViewScaler.scaleWidth(posterHeight);
        rowPaddingLeft = ViewScaler.scaleWidth(rowPaddingLeft);
        rowPaddingRight = ViewScaler.scaleWidth(rowPaddingRight);
        rowOffsetY = ViewScaler.scaleWidth(rowOffsetY);
        gridCellWidth = ViewScaler.scaleWidth(gridCellWidth);
        gridCellHeight = ViewScaler.scaleWidth(gridCellHeight);
        gridItemWidth = ViewScaler.scaleWidth(gridItemWidth);
        gridItemHeight = ViewScaler.scaleWidth(gridItemHeight);
        focusOffsetX = ViewScaler.scaleWidth(focusOffsetX);
        focusOffsetY = ViewScaler.scaleWidth(focusOffsetY);
        posterWidth = ViewScaler.scaleWidth(posterWidth);
        collectWidth = ViewScaler.scaleWidth(collectWidth);
        posterGap = ViewScaler.scaleWidth(posterGap);
        collectHeight = ViewScaler.scaleWidth(collectHeight);
        gridMarginB = ViewScaler.scaleWidth(gridMarginB);
        collectX = ViewScaler.scaleWidth(collectX);
        collectY = ViewScaler.scaleWidth(collectY);

    }
}
