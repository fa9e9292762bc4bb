package com.quadarix.helper;

/**
 * Design-size search dimensions; fields hold design values until scaleDimens runs.
 */
public class SearchDimens {
    public static int searchWidthA = 262;
    public static int searchHeightA = 229;
    public static int searchWidthB = 206;
    public static int searchHeightB = 128;
    public static int searchPaddingA = 28;
    public static int searchPaddingB = 31;
    public static int searchWidthC = 206;
    public static int searchHeightC = 128;
    public static int searchPaddingC = 28;
    public static int searchPaddingD = 31;

    public static int searchWidthD = 207;

    public static int searchTextSize = 59;
    public static int searchTextOffset = 26;

    public static int searchMargin = 170;
    /**
     * A float field, scaled with the same scaleWidth as the ints.
     */
    public static float searchTextScale = 24.0F;

    public static int searchWidthE = 262;
    public static int searchWidthF = 190;
    /**
     * The zero fields are passed through scaleWidth as well.
     */
    public static int searchZero = 0;
    public static int searchZeroAlt = 0;

    public static int searchRadiusA = 84;
    public static int searchRadiusB = 84;
    public static int searchRadiusC = 89;
    public static int searchRadiusD = 52;

    /**
     * Scales all 23 fields in place. Call once, and read the fields only after it.
     */
    static void scaleDimens() {
        searchWidthA = ViewScaler.scaleWidth(searchWidthA);
        searchHeightA = ViewScaler.scaleWidth(searchHeightA);
        searchWidthB = ViewScaler.scaleWidth(searchWidthB);
        searchHeightB = ViewScaler.scaleWidth(searchHeightB);
        searchPaddingA = ViewScaler.scaleWidth(searchPaddingA);
        searchPaddingB = ViewScaler.scaleWidth(searchPaddingB);
        searchWidthC = ViewScaler.scaleWidth(searchWidthC);
        searchHeightC = ViewScaler.scaleWidth(searchHeightC);
        searchPaddingC = ViewScaler.scaleWidth(searchPaddingC);
        searchPaddingD = ViewScaler.scaleWidth(searchPaddingD);
        searchWidthD = ViewScaler.scaleWidth(searchWidthD);
        searchTextSize = ViewScaler.scaleWidth(searchTextSize);
        searchTextOffset = ViewScaler.scaleWidth(searchTextOffset);
        searchMargin = ViewScaler.scaleWidth(searchMargin);
        searchTextScale = ViewScaler.scaleWidth(searchTextScale);
        searchWidthE = ViewScaler.scaleWidth(searchWidthE);
        searchWidthF = ViewScaler.scaleWidth(searchWidthF);
        searchZero = ViewScaler.scaleWidth(searchZero);
        searchZeroAlt = ViewScaler.scaleWidth(searchZeroAlt);
        searchRadiusA = ViewScaler.scaleWidth(searchRadiusA);
        searchRadiusB = ViewScaler.scaleWidth(searchRadiusB);
        searchRadiusC = ViewScaler.scaleWidth(searchRadiusC);
        searchRadiusD = ViewScaler.scaleWidth(searchRadiusD);

    }
}
