/*
 * Holds the list geometry used by ChannelListLayout and ChannelPanel: item size and gap, the
 * spacing above and below each item, panel size, offsets and text sizes. The static block sets
 * base values, and scaleAll overwrites every field in place, lineCount included. The list maths
 * therefore sees scaled values only after ScaledDimens.init has run.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ListLayoutDimens {
    public static int bottomSpacing;
    public static int focusOffsetY;
    public static int itemBgHeight;
    public static int itemBgWidth;
    public static int itemGap;
    public static int itemHeight;
    public static int itemWidth;
    public static int listLeft;
    public static int listMarginLeft;
    public static int listTop;
    public static int listWidth;
    /**
     * lineCount is set at its declaration rather than in the static block, and scaleAll passes it
     * through scaleWidth like the pixel measures.
     */
    public static int lineCount = 2;
    public static int panelHeight;
    public static int panelWidth;
    public static int textMargin;
    public static int textSize;
    public static float textSizeLarge;
    public static float textSizeMedium;
    public static float textSizeSmall;
    public static int topSpacing;

    static {
        listWidth = 832;
        listMarginLeft = 16;
        listTop = 106;
        // ChannelPanel.setEditMode uses this as the panel's y outside edit mode; it starts
        // negative.
        focusOffsetY = -112;
        listLeft = 0;
        itemBgWidth = 308;
        itemBgHeight = 146;
        panelWidth = 308;
        panelHeight = 293;
        // topSpacing and bottomSpacing widen each item's span above and below it;
        // ChannelListLayout uses them in the item y formula and in every visibility test.
        topSpacing = 23;
        bottomSpacing = 23;
        itemWidth = 293;
        itemHeight = 100;
        textMargin = 16;
        textSize = 14;
        textSizeLarge = 32.0f;
        textSizeMedium = 30.0f;
        textSizeSmall = 20.0f;
        itemGap = 6;
    }

    static void scaleAll() {
        listWidth = ViewScaler.scaleWidth(listWidth);
        listMarginLeft = ViewScaler.scaleWidth(listMarginLeft);
        listTop = ViewScaler.scaleWidth(listTop);
        focusOffsetY = ViewScaler.scaleWidth(focusOffsetY);
        listLeft = ViewScaler.scaleWidth(listLeft);
        itemBgWidth = ViewScaler.scaleWidth(itemBgWidth);
        itemBgHeight = ViewScaler.scaleWidth(itemBgHeight);
        panelWidth = ViewScaler.scaleWidth(panelWidth);
        panelHeight = ViewScaler.scaleWidth(panelHeight);
        topSpacing = ViewScaler.scaleWidth(topSpacing);
        bottomSpacing = ViewScaler.scaleWidth(bottomSpacing);
        itemWidth = ViewScaler.scaleWidth(itemWidth);
        itemHeight = ViewScaler.scaleWidth(itemHeight);
        textMargin = ViewScaler.scaleWidth(textMargin);
        textSize = ViewScaler.scaleWidth(textSize);
        lineCount = ViewScaler.scaleWidth(lineCount);
        textSizeLarge = ViewScaler.scaleWidth(textSizeLarge);
        textSizeMedium = ViewScaler.scaleWidth(textSizeMedium);
        textSizeSmall = ViewScaler.scaleWidth(textSizeSmall);
        itemGap = ViewScaler.scaleWidth(itemGap);
    }
}
