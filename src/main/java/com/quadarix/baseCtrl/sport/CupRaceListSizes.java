/*
 * Holds the pixel sizes of one horizontal list layout as mutable statics and turns them into a
 * LayoutConfig. scaleValues rewrites every field in place through ViewScaler.scaleUniform.
 * SportInitializer.initAll calls it once, so configs built after that carry the scaled numbers.
 */
package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

public class CupRaceListSizes {

    public static int marginLeft = 10;
    public static int marginTop = 0;
    public static int marginRight = 0;
    public static int marginBottom = 0;
    public static int itemGap = 31;
    public static int viewportWidth = 712;
    public static int viewportHeight = 489;
    public static int rowWidth = 712;
    public static int rowHeight = 105;

    /**
     * Copies the values as they are at call time, so a config built before
     * SportInitializer.initAll keeps the unscaled numbers. marginBottom and marginRight go to
     * trailingY and trailingX.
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
     * Overwrites each field with its scaled value. A second call would scale numbers that are
     * already scaled, which the guard in SportInitializer.initAll prevents.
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
    }
}
