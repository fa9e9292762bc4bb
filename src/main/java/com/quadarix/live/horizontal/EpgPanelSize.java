/*
 * Holds a width, a height and a line spacing, set to base values and each rescaled in place by
 * scaleAll during ScaledDimens.init.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class EpgPanelSize {
    public static int height;
    public static int lineSpacing;
    public static int width;

    static {
        width = 298;
        height = 958;
        lineSpacing = 2;
    }

    static void scaleAll() {
        width = ViewScaler.scaleWidth(width);
        height = ViewScaler.scaleWidth(height);
        lineSpacing = ViewScaler.scaleWidth(lineSpacing);
    }
}
