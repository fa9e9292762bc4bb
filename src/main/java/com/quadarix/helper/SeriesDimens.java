/*
 * Holds the series screen's layout sizes as twenty mutable static ints in design units, with names
 * that match DetailDimens field for field but with their own values. scaleDimens rewrites them in
 * place through ViewScaler.scaleWidth. Each field is scaled on its own, from its own value alone.
 */
package com.quadarix.helper;

public class SeriesDimens {
    public static int seriesItemWidth = 166;
    public static int seriesFocusHeight = 250;
    public static int seriesCoverWidth = 352;
    public static int seriesCoverHeight = 264;
    public static int seriesTitleWidth = 170;
    public static int seriesTitleHeight = 220;
    public static int seriesGridWidth = 307;
    public static int seriesGridHeight = 325;
    public static int seriesShadowY = 236;
    public static int seriesShadowStep = 170;
    /**
     * Same 1121 as detailScreenWidth, and scaled the same way.
     */
    public static int seriesScreenWidth = 1121;
    public static int seriesStrokeWidth = 15;
    /**
     * An int field, so the scaled text size keeps no fractional part.
     */
    public static int seriesTextSize = 72;
    public static int seriesExitButtonY = 338;
    public static int seriesTipX = 356;
    public static int seriesPanelWidth = 228;
    public static int seriesPanelHeight = 168;
    public static int seriesListWidth = 300;
    public static int seriesListHeight = 352;
    public static int seriesListOffset = 265;

    /**
     * Replaces every field with ViewScaler.scaleWidth of its current value. Calling it twice
     * scales twice, and any field read before the call still holds its design value.
     */
    static void scaleDimens() {
        seriesItemWidth = ViewScaler.scaleWidth(seriesItemWidth);
        seriesFocusHeight = ViewScaler.scaleWidth(seriesFocusHeight);
        seriesCoverWidth = ViewScaler.scaleWidth(seriesCoverWidth);
        seriesCoverHeight = ViewScaler.scaleWidth(seriesCoverHeight);
        seriesTitleWidth = ViewScaler.scaleWidth(seriesTitleWidth);
        seriesTitleHeight = ViewScaler.scaleWidth(seriesTitleHeight);
        seriesGridWidth = ViewScaler.scaleWidth(seriesGridWidth);
        seriesGridHeight = ViewScaler.scaleWidth(seriesGridHeight);
        seriesShadowY = ViewScaler.scaleWidth(seriesShadowY);
        seriesShadowStep = ViewScaler.scaleWidth(seriesShadowStep);
        seriesScreenWidth = ViewScaler.scaleWidth(seriesScreenWidth);
        seriesStrokeWidth = ViewScaler.scaleWidth(seriesStrokeWidth);
        seriesTextSize = ViewScaler.scaleWidth(seriesTextSize);
        seriesExitButtonY = ViewScaler.scaleWidth(seriesExitButtonY);
        seriesTipX = ViewScaler.scaleWidth(seriesTipX);
        seriesPanelWidth = ViewScaler.scaleWidth(seriesPanelWidth);
        seriesPanelHeight = ViewScaler.scaleWidth(seriesPanelHeight);
        seriesListWidth = ViewScaler.scaleWidth(seriesListWidth);
        seriesListHeight = ViewScaler.scaleWidth(seriesListHeight);
        // No line reads another field, so the scaling lines may run in any order.
        seriesListOffset = ViewScaler.scaleWidth(seriesListOffset);
    }
}
