package com.quadarix.baseCtrl.sport;

import com.quadarix.baseCtrl.support.LayoutConfig;
import com.quadarix.helper.ViewScaler;

/**
 * Second layout set in design pixels, scaled once by SportInitializer.initAll.
 */
public class F1DriverRankSizes {

    public static int marginLeftB = 18;
    public static int marginTopB = 0;
    public static int marginRightB = 0;
    public static int marginBottomB = 0;
    public static int itemGapB = 18;
    public static int itemWidthB = 1149;
    public static int itemHeightB = 540;
    public static int rowWidthB = 1149;
    public static int rowHeightB = 42;
    /**
     * paddingB, titleHeight and screenWidth are not part of the LayoutConfig but are scaled with
     * the rest, so read them only after initAll.
     */
    public static int paddingB = 12;
    public static int titleHeight = 68;
    public static int screenWidth = 1137;

    /**
     * Built from the current static values; call after initAll to get scaled sizes.
     */
    public static LayoutConfig createConfig() {
        LayoutConfig cfg = new LayoutConfig();
        cfg.vertical = false;
        cfg.startX = marginLeftB;
        cfg.itemWidth = rowWidthB;
        cfg.itemHeight = rowHeightB;
        cfg.itemGap = itemGapB;
        cfg.startY = marginTopB;
        cfg.trailingY = marginBottomB;
        cfg.trailingX = marginRightB;
        cfg.viewportWidth = itemWidthB;
        cfg.viewportHeight = itemHeightB;
        return cfg;
    }

    static void scaleValues() {
        marginLeftB = ViewScaler.scaleUniform(marginLeftB);
        marginTopB = ViewScaler.scaleUniform(marginTopB);
        marginRightB = ViewScaler.scaleUniform(marginRightB);
        marginBottomB = ViewScaler.scaleUniform(marginBottomB);
        itemGapB = ViewScaler.scaleUniform(itemGapB);
        itemWidthB = ViewScaler.scaleUniform(itemWidthB);
        itemHeightB = ViewScaler.scaleUniform(itemHeightB);
        rowWidthB = ViewScaler.scaleUniform(rowWidthB);
        rowHeightB = ViewScaler.scaleUniform(rowHeightB);
        paddingB = ViewScaler.scaleUniform(paddingB);
        titleHeight = ViewScaler.scaleUniform(titleHeight);
        screenWidth = ViewScaler.scaleUniform(screenWidth);
    }
}
