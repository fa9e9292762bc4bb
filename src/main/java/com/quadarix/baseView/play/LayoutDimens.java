/*
 * Holds the play screens' layout sizes as mutable statics in design pixels, which scaleAll
 * rescales in place with ViewScaler.scaleWidth, including the heights and the float text size.
 * ScreenDimens.scaleToDevice calls it behind a once-only flag, because each further call would
 * scale the already scaled values again.
 */
package com.quadarix.baseView.play;

import com.quadarix.helper.ViewScaler;

public class LayoutDimens {

    public static int panelHeight = 254;
    public static int refHeight = 720;

    public static int cardHeight = 197;
    public static int cardWidth = 104;
    public static int originX = 0;
    public static int paddingLeft = 15;
    public static int paddingTop = 15;
    public static int iconSize = 23;
    /**
     * Derived sizes are computed once at class load from unscaled values (197 - 15 = 182, 104 - 15
     * - 23 = 66, 34 + 20 = 54). scaleAll then scales these results instead of recomputing them, so
     * a derived size need not equal the difference of the scaled parts.
     */
    public static int contentHeight = cardHeight-paddingTop;
    public static int contentWidth = cardWidth-paddingLeft-iconSize;
    public static int borderWidth = 2;

    public static float textSize = 30;
    public static int titleHeight = 34;
    public static int subtitleSize = 28;
    public static int spacing = 20;
    public static int lineHeight = titleHeight+spacing;

    static void scaleAll() {
        panelHeight = ViewScaler.scaleWidth(panelHeight);
        refHeight = ViewScaler.scaleWidth(refHeight);

        cardHeight = ViewScaler.scaleWidth(cardHeight);
        cardWidth = ViewScaler.scaleWidth(cardWidth);
        originX = ViewScaler.scaleWidth(originX);
        paddingLeft = ViewScaler.scaleWidth(paddingLeft);
        paddingTop = ViewScaler.scaleWidth(paddingTop);
        iconSize = ViewScaler.scaleWidth(iconSize);
        contentHeight = ViewScaler.scaleWidth(contentHeight);
        contentWidth = ViewScaler.scaleWidth(contentWidth);
        borderWidth = ViewScaler.scaleWidth(borderWidth);
        textSize = ViewScaler.scaleWidth(textSize);
        titleHeight = ViewScaler.scaleWidth(titleHeight);
        subtitleSize = ViewScaler.scaleWidth(subtitleSize);
        spacing = ViewScaler.scaleWidth(spacing);
        lineHeight = ViewScaler.scaleWidth(lineHeight);
    }

}
