/*
 * Stores nineteen item, icon, name, margin, padding and stroke measures as mutable statics. The
 * static initializer seeds them with base values, and scaleAll overwrites each one in place when
 * ScaledDimens.init runs. Code that reads them before that call gets the base values; code that
 * reads them afterwards gets the scaled ones.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ChannelDimens {
    public static float cornerRadius;
    public static int iconHeight;
    public static int iconWidth;
    public static int iconX;
    public static int iconY;
    public static int itemHeight;
    public static int itemWidth;
    public static int itemX;
    public static int itemY;
    public static int marginBottom;
    public static int marginLeft;
    public static int marginRight;
    public static int marginTop;
    public static int nameHeight;
    public static int nameWidth;
    public static int nameX;
    public static int nameY;
    public static int padding;
    public static int strokeWidth;

    static {
        // These are unscaled starting values; scaleAll reads each one back and replaces it, so the
        // scaled value is what layout code uses once init has run.
        itemX = 164;
        itemY = 110;
        itemWidth = 84;
        itemHeight = 60;
        iconX = 30;
        iconY = 33;
        iconWidth = 179;
        iconHeight = 164;
        nameX = 106;
        nameY = 87;
        nameWidth = 164;
        nameHeight = 110;
        marginLeft = 0;
        marginTop = 23;
        marginRight = 164;
        marginBottom = 60;
        padding = 30;
        cornerRadius = 26.0f;
        strokeWidth = 8;
    }

    /**
     * Every field goes through ViewScaler.scaleWidth and is overwritten, so a second call would
     * scale values that are already scaled; the initialized flag in ScaledDimens.init keeps this
     * to one pass.
     */
    static void scaleAll() {
        itemX = ViewScaler.scaleWidth(itemX);
        itemY = ViewScaler.scaleWidth(itemY);
        itemWidth = ViewScaler.scaleWidth(itemWidth);
        itemHeight = ViewScaler.scaleWidth(itemHeight);
        iconX = ViewScaler.scaleWidth(iconX);
        iconY = ViewScaler.scaleWidth(iconY);
        iconWidth = ViewScaler.scaleWidth(iconWidth);
        iconHeight = ViewScaler.scaleWidth(iconHeight);
        nameX = ViewScaler.scaleWidth(nameX);
        nameY = ViewScaler.scaleWidth(nameY);
        nameWidth = ViewScaler.scaleWidth(nameWidth);
        nameHeight = ViewScaler.scaleWidth(nameHeight);
        marginLeft = ViewScaler.scaleWidth(marginLeft);
        marginTop = ViewScaler.scaleWidth(marginTop);
        marginRight = ViewScaler.scaleWidth(marginRight);
        marginBottom = ViewScaler.scaleWidth(marginBottom);
        padding = ViewScaler.scaleWidth(padding);
        // cornerRadius is the one float here and takes the scaled result directly.
        cornerRadius = ViewScaler.scaleWidth(cornerRadius);
        strokeWidth = ViewScaler.scaleWidth(strokeWidth);
    }
}
