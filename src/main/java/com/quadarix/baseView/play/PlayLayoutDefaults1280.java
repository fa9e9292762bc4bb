/*
 * Base pixel sizes for the play panels, held in mutable statics. Derived fields are computed from
 * the unscaled bases when the class loads. scaleValues then passes each field, derived ones and
 * vertical sizes included, through ViewScaler.scaleWidth, so a second call scales the current
 * values again.
 */
package com.quadarix.baseView.play;

import com.quadarix.helper.ViewScaler;

public class PlayLayoutDefaults1280 {
	
	public static int panelWidth = 1280;
	public static int panelHeight = 189;
	public static int itemSpan = 212;

    public static int listHeight = 112;
    public static int paddingTop = 0;
    public static int itemGap = 15;
    public static int paddingStart = 19;
    public static int paddingEnd = 23;

    /**
     * Before scaling: 212 - 19 = 193; contentHeight below is (112 - 15) - 23 = 74.
     */
    public static int itemWidth = itemSpan - paddingStart;
    public static int contentHeight = (listHeight - itemGap) - paddingEnd;
    public static int dividerHeight = 1;
    public static float textSize = 30.0f;

    public static int iconSize = 34;
    
    public static int labelSize = 28;

    public static int iconMargin = 40;

    /**
     * 34 + 40 = 74 before scaling.
     */
    public static int iconOffset = iconSize + iconMargin;

    static void scaleValues() {
        panelWidth = ViewScaler.scaleWidth(panelWidth);

        panelHeight = ViewScaler.scaleWidth(panelHeight);

        itemSpan = ViewScaler.scaleWidth(itemSpan);

        listHeight = ViewScaler.scaleWidth(listHeight);

        paddingTop = ViewScaler.scaleWidth(paddingTop);
        itemGap = ViewScaler.scaleWidth(itemGap);

        paddingStart = ViewScaler.scaleWidth(paddingStart);
        paddingEnd = ViewScaler.scaleWidth(paddingEnd);

        // Derived values are scaled from their own unscaled totals rather than recomputed from the
        // scaled parts.
        itemWidth = ViewScaler.scaleWidth(itemWidth);
        contentHeight = ViewScaler.scaleWidth(contentHeight);
        dividerHeight = ViewScaler.scaleWidth(dividerHeight);

    	textSize = ViewScaler.scaleWidth(textSize);

        iconSize = ViewScaler.scaleWidth(iconSize);
        labelSize = ViewScaler.scaleWidth(labelSize);

        iconMargin = ViewScaler.scaleWidth(iconMargin);

        iconOffset = ViewScaler.scaleWidth(iconOffset);
    }
}
