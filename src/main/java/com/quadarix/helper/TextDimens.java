/*
 * Holds tip box and tip icon sizes with a float text scale; scaleDimens rewrites all six in place
 * through ViewScaler.scaleWidth.
 */
package com.quadarix.helper;

public class TextDimens {
    /**
     * Shares its name with a TipDimens field but not its value: 124 by 40 here, against 157 by 48
     * there.
     */
    public static int tipWidth = 124;
    public static int tipHeight = 40;
    public static int tipIconWidth = 26;
    public static int tipIconHeight = 20;
    public static int tipIconTopMargin = 12;
    public static float textScale = 22.0F;


    static void scaleDimens() {
        tipWidth = ViewScaler.scaleWidth(tipWidth);
        tipHeight = ViewScaler.scaleWidth(tipHeight);
        tipIconWidth = ViewScaler.scaleWidth(tipIconWidth);
        tipIconHeight = ViewScaler.scaleWidth(tipIconHeight);
        tipIconTopMargin = ViewScaler.scaleWidth(tipIconTopMargin);
        textScale = ViewScaler.scaleWidth(textScale);

    }
}
