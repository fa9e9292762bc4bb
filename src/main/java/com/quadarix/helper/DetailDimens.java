package com.quadarix.helper;

/**
 * Design-size dimensions for the detail screens; each field keeps its design value until
 * scaleDimens runs.
 */
public class DetailDimens {
    /**
     * Widths and heights alike are scaled with scaleWidth, so both follow the width scaling.
     */
    public static int detailItemWidth = 236;
    public static int detailItemHeightA = 148;
    public static int detailCoverWidth = 290;
    public static int detailCoverHeight = 319;
    public static int detailTitleWidth = 235;
    public static int detailTitleHeight = 288;
    public static int detailGridWidth = 203;
    public static int detailGridHeight = 264;
    public static int detailSpacingA = 293;
    public static int detailSpacingB = 235;
    public static int detailScreenWidth = 1121;
    public static int detailStrokeWidth = 15;
    public static int detailTextSize = 46;
    public static int detailMarginA = 336;
    public static int detailMarginB = 300;
    public static int detailPanelWidth = 266;
    public static int detailPanelHeight = 282;
    public static int detailListWidth = 235;
    public static int detailListHeight = 267;
    public static int detailListOffset = 296;

    /**
     * Rewrites all twenty fields in place from their current values. Run it once: a repeat call
     * compounds the scaling.
     */
    static void scaleDimens() {
        detailItemWidth = DimenHelper.scaleWidth(detailItemWidth);
        detailItemHeightA = DimenHelper.scaleWidth(detailItemHeightA);
        detailCoverWidth = DimenHelper.scaleWidth(detailCoverWidth);
        detailCoverHeight = DimenHelper.scaleWidth(detailCoverHeight);
        detailTitleWidth = DimenHelper.scaleWidth(detailTitleWidth);
        detailTitleHeight = DimenHelper.scaleWidth(detailTitleHeight);
        detailGridWidth = DimenHelper.scaleWidth(detailGridWidth);
        detailGridHeight = DimenHelper.scaleWidth(detailGridHeight);
        detailSpacingA = DimenHelper.scaleWidth(detailSpacingA);
        detailSpacingB = DimenHelper.scaleWidth(detailSpacingB);
        detailScreenWidth = DimenHelper.scaleWidth(detailScreenWidth);
        detailStrokeWidth = DimenHelper.scaleWidth(detailStrokeWidth);
        detailTextSize = DimenHelper.scaleWidth(detailTextSize);
        detailMarginA = DimenHelper.scaleWidth(detailMarginA);
        detailMarginB = DimenHelper.scaleWidth(detailMarginB);
        detailPanelWidth = DimenHelper.scaleWidth(detailPanelWidth);
        detailPanelHeight = DimenHelper.scaleWidth(detailPanelHeight);
        detailListWidth = DimenHelper.scaleWidth(detailListWidth);
        detailListHeight = DimenHelper.scaleWidth(detailListHeight);
        detailListOffset = DimenHelper.scaleWidth(detailListOffset);
    }
}
