package com.quadarix.helper;

/**
 * Design-size short-subject poster dimensions; fields hold design values until scaleDimens runs.
 */
public class ShortSubjectPosterDimens {
    public static int itemWidth = 262;
    public static int itemHeight = 229;
    public static int posterWidth = 206;
    public static int posterHeight = 128;
    public static int posterX = 28;
    public static int posterY = 31;
    public static int borderWidth = 206;
    public static int borderHeight = 128;
    public static int borderX = 28;
    public static int borderY = 31;

    public static int titleWidth = 207;

    public static int titleHeight = 59;
    public static int titleX = 26;

    public static int titleY = 170;
    /**
     * A float field, scaled with the same scaleWidth as the ints.
     */
    public static float titleTextSize = 24.0F;

    public static int searchWidthE = 262;
    public static int searchWidthF = 190;
    /**
     * The zero fields are passed through scaleWidth as well.
     */
    public static int searchZero = 0;
    public static int searchZeroAlt = 0;

    public static int playIconWidth = 84;
    public static int playIconHeight = 84;
    public static int playIconX = 89;
    public static int playIconY = 52;

    /**
     * Scales all 23 fields in place. Call once, and read the fields only after it.
     */
    static void scaleDimens() {
        itemWidth = ViewScaler.scaleWidth(itemWidth);
        itemHeight = ViewScaler.scaleWidth(itemHeight);
        posterWidth = ViewScaler.scaleWidth(posterWidth);
        posterHeight = ViewScaler.scaleWidth(posterHeight);
        posterX = ViewScaler.scaleWidth(posterX);
        posterY = ViewScaler.scaleWidth(posterY);
        borderWidth = ViewScaler.scaleWidth(borderWidth);
        borderHeight = ViewScaler.scaleWidth(borderHeight);
        borderX = ViewScaler.scaleWidth(borderX);
        borderY = ViewScaler.scaleWidth(borderY);
        titleWidth = ViewScaler.scaleWidth(titleWidth);
        titleHeight = ViewScaler.scaleWidth(titleHeight);
        titleX = ViewScaler.scaleWidth(titleX);
        titleY = ViewScaler.scaleWidth(titleY);
        titleTextSize = ViewScaler.scaleWidth(titleTextSize);
        searchWidthE = ViewScaler.scaleWidth(searchWidthE);
        searchWidthF = ViewScaler.scaleWidth(searchWidthF);
        searchZero = ViewScaler.scaleWidth(searchZero);
        searchZeroAlt = ViewScaler.scaleWidth(searchZeroAlt);
        playIconWidth = ViewScaler.scaleWidth(playIconWidth);
        playIconHeight = ViewScaler.scaleWidth(playIconHeight);
        playIconX = ViewScaler.scaleWidth(playIconX);
        playIconY = ViewScaler.scaleWidth(playIconY);

    }
}
