/*
 * Base pixel sizes for the play panels, in mutable statics with the same fields as
 * PlayLayoutDefaults1280 but different values. Derived fields are computed from the unscaled bases
 * when the class loads. scaleValues passes every field, including derived and vertical ones,
 * through ViewScaler.scaleWidth, so a second call scales again.
 */
package com.quadarix.baseView.play;

import com.quadarix.helper.ViewScaler;

public class PlayLayoutDefaults720 {
    public static int panelWidth = 617;

    public static int panelHeight = 720;

    public static int itemSpan = 507;
    public static int listHeight = 104;

    public static int paddingTop = 0;
    public static int itemGap = 15;
    public static int paddingStart = 15;
    public static int paddingEnd = 23;

    /**
     * Before scaling: 507 - 15 = 492; contentHeight below is (104 - 15) - 23 = 66.
     */
    public static int itemWidth = itemSpan - paddingStart;
    public static int contentHeight = (listHeight - itemGap) - paddingEnd;
    public static int dividerHeight = 2;

    //the size of text
    public static float textSize = 30.0f;
    
    public static int iconSize = 34;

    public static int labelSize = 28;
    public static int iconMargin = 20;

    /**
     * 34 + 20 = 54 before scaling.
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
