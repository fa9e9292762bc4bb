/*
 * Holds one width and height pair, set to base values and rescaled in place by scaleAll during
 * ScaledDimens.init.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ProgramBarSize {
    public static int height;
    public static int width;

    static {
        width = 598;
        height = 601;
    }

    static void scaleAll() {
        width = ViewScaler.scaleWidth(width);
        height = ViewScaler.scaleWidth(height);
    }
}
