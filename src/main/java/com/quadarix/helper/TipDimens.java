/*
 * Holds one tip width and height, which scaleDimens rewrites in place.
 */
package com.quadarix.helper;

public class TipDimens {
    public static int tipWidth = 157;
    public static int tipHeight = 48;

    static void scaleDimens() {
        tipWidth = ViewScaler.scaleWidth(tipWidth);
        tipHeight = ViewScaler.scaleWidth(tipHeight);

    }
}
