/*
 * Holds the detail screen's layout sizes as twenty mutable static ints in design units.
 * scaleDimens replaces every one with ViewScaler.scaleWidth of its current value. Code that reads
 * a field before that call gets the design value, and the scaled value after it.
 */
package com.quadarix.helper;

public class DetailDimens {
    public static int detailItemWidth = 236;
    public static int detailFocusHeight = 148;
    public static int detailCoverWidth = 290;
    public static int detailCoverHeight = 319;
    public static int detailTitleWidth = 235;
    public static int detailTitleHeight = 288;
    public static int detailGridWidth = 203;
    public static int detailGridHeight = 264;
    public static int detailShadowY = 293;
    public static int detailShadowStep = 235;
    /**
     * The largest value here, yet it goes through the same scaleWidth call as the small ones.
     */
    public static int detailScreenWidth = 1121;
    public static int detailStrokeWidth = 15;
    /**
     * An int field, so the scaled text size keeps no fractional part.
     */
    public static int detailTextSize = 46;
    public static int detailExitButtonY = 336;
    public static int detailTipX = 300;
    public static int detailPanelWidth = 266;
    public static int detailPanelHeight = 282;
    public static int detailListWidth = 235;
    public static int detailListHeight = 267;
    public static int detailListOffset = 296;

    /**
     * No field reads another, so the lines may run in any order; calling it twice scales twice.
     */
    static void scaleDimens() {
        detailItemWidth = ViewScaler.scaleWidth(detailItemWidth);
        detailFocusHeight = ViewScaler.scaleWidth(detailFocusHeight);
        detailCoverWidth = ViewScaler.scaleWidth(detailCoverWidth);
        detailCoverHeight = ViewScaler.scaleWidth(detailCoverHeight);
        detailTitleWidth = ViewScaler.scaleWidth(detailTitleWidth);
        detailTitleHeight = ViewScaler.scaleWidth(detailTitleHeight);
        detailGridWidth = ViewScaler.scaleWidth(detailGridWidth);
        detailGridHeight = ViewScaler.scaleWidth(detailGridHeight);
        detailShadowY = ViewScaler.scaleWidth(detailShadowY);
        detailShadowStep = ViewScaler.scaleWidth(detailShadowStep);
        detailScreenWidth = ViewScaler.scaleWidth(detailScreenWidth);
        detailStrokeWidth = ViewScaler.scaleWidth(detailStrokeWidth);
        detailTextSize = ViewScaler.scaleWidth(detailTextSize);
        detailExitButtonY = ViewScaler.scaleWidth(detailExitButtonY);
        detailTipX = ViewScaler.scaleWidth(detailTipX);
        detailPanelWidth = ViewScaler.scaleWidth(detailPanelWidth);
        detailPanelHeight = ViewScaler.scaleWidth(detailPanelHeight);
        detailListWidth = ViewScaler.scaleWidth(detailListWidth);
        detailListHeight = ViewScaler.scaleWidth(detailListHeight);
        detailListOffset = ViewScaler.scaleWidth(detailListOffset);
    }
}
