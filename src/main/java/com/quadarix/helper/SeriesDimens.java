package com.quadarix.helper;

/**
 * Design-size dimensions for the series screens; each field holds its design value until
 * scaleDimens replaces it.
 */
public class SeriesDimens {
    /**
     * Heights go through scaleWidth like the widths; nothing here scales by screen height.
     */
    public static int seriesItemWidth = 166;
    public static int seriesItemHeightA = 250;
    public static int seriesCoverWidth = 352;
    public static int seriesCoverHeight = 264;
    public static int seriesTitleWidth = 170;
    public static int seriesTitleHeight = 220;
    public static int seriesGridWidth = 307;
    public static int seriesGridHeight = 325;
    public static int seriesSpacingA = 236;
    public static int seriesSpacingB = 170;
    public static int seriesScreenWidth = 1121;
    public static int seriesStrokeWidth = 15;
    public static int seriesTextSize = 72;
    public static int seriesMarginA = 338;
    public static int seriesMarginB = 356;
    public static int seriesPanelWidth = 228;
    public static int seriesPanelHeight = 168;
    public static int seriesListWidth = 300;
    public static int seriesListHeight = 352;
    public static int seriesListOffset = 265;

    /**
     * Replaces every field with DimenHelper.scaleWidth of its current value. Calling it twice
     * scales twice, and any field read before the call still holds its design value.
     */
    static void scaleDimens() {
        seriesItemWidth = DimenHelper.scaleWidth(seriesItemWidth);
        seriesItemHeightA = DimenHelper.scaleWidth(seriesItemHeightA);
        seriesCoverWidth = DimenHelper.scaleWidth(seriesCoverWidth);
        seriesCoverHeight = DimenHelper.scaleWidth(seriesCoverHeight);
        seriesTitleWidth = DimenHelper.scaleWidth(seriesTitleWidth);
        seriesTitleHeight = DimenHelper.scaleWidth(seriesTitleHeight);
        seriesGridWidth = DimenHelper.scaleWidth(seriesGridWidth);
        seriesGridHeight = DimenHelper.scaleWidth(seriesGridHeight);
        seriesSpacingA = DimenHelper.scaleWidth(seriesSpacingA);
        seriesSpacingB = DimenHelper.scaleWidth(seriesSpacingB);
        seriesScreenWidth = DimenHelper.scaleWidth(seriesScreenWidth);
        seriesStrokeWidth = DimenHelper.scaleWidth(seriesStrokeWidth);
        seriesTextSize = DimenHelper.scaleWidth(seriesTextSize);
        seriesMarginA = DimenHelper.scaleWidth(seriesMarginA);
        seriesMarginB = DimenHelper.scaleWidth(seriesMarginB);
        seriesPanelWidth = DimenHelper.scaleWidth(seriesPanelWidth);
        seriesPanelHeight = DimenHelper.scaleWidth(seriesPanelHeight);
        seriesListWidth = DimenHelper.scaleWidth(seriesListWidth);
        seriesListHeight = DimenHelper.scaleWidth(seriesListHeight);
        seriesListOffset = DimenHelper.scaleWidth(seriesListOffset);
    }
}
