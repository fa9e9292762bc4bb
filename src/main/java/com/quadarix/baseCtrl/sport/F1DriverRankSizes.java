/*
 * Follows the cup-race sizes pattern for a driver ranking list: public statics with default pixel
 * values, and a createConfig that copies nine of them into a LayoutConfig. scaleValues replaces
 * all twelve fields with ViewScaler.scaleUniform results. SportInitializer.initAll makes the
 * single scaleValues call.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class F1DriverRankSizes {

    public static int marginLeft = 18;
    public static int marginTop = 0;
    public static int marginRight = 0;
    public static int marginBottom = 0;
    public static int itemGap = 18;
    public static int viewportWidth = 1149;
    public static int viewportHeight = 540;
    public static int rowWidth = 1149;
    public static int rowHeight = 42;
    /**
     * markerWidth, titleHeight and screenWidth are not part of the LayoutConfig but are scaled with
     * the rest, so read them only after initAll.
     */
    public static int markerWidth = 12;
    public static int titleHeight = 68;
    public static int screenWidth = 1137;

    /**
     * Snapshot of the values at call time, built with vertical set to false. markerWidth,
     * titleHeight and screenWidth are not copied into it.
     */
    public static LayoutConfig createConfig() {
        LayoutConfig cfg = new LayoutConfig();
        cfg.vertical = false;
        cfg.startX = marginLeft;
        cfg.itemWidth = rowWidth;
        cfg.itemHeight = rowHeight;
        cfg.itemGap = itemGap;
        cfg.startY = marginTop;
        cfg.trailingY = marginBottom;
        cfg.trailingX = marginRight;
        cfg.viewportWidth = viewportWidth;
        cfg.viewportHeight = viewportHeight;
        return cfg;
    }

    /**
     * Rewrites the fields in place, so it must run only once. Repeated calls would apply
     * scaleUniform to values that are already scaled.
     */
    static void scaleValues() {
        marginLeft = ViewScaler.scaleUniform(marginLeft);
        marginTop = ViewScaler.scaleUniform(marginTop);
        marginRight = ViewScaler.scaleUniform(marginRight);
        marginBottom = ViewScaler.scaleUniform(marginBottom);
        itemGap = ViewScaler.scaleUniform(itemGap);
        viewportWidth = ViewScaler.scaleUniform(viewportWidth);
        viewportHeight = ViewScaler.scaleUniform(viewportHeight);
        rowWidth = ViewScaler.scaleUniform(rowWidth);
        rowHeight = ViewScaler.scaleUniform(rowHeight);
        markerWidth = ViewScaler.scaleUniform(markerWidth);
        titleHeight = ViewScaler.scaleUniform(titleHeight);
        screenWidth = ViewScaler.scaleUniform(screenWidth);
    }
}
