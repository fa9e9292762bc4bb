/*
 * Keeps four button bound pairs and two spacings as public mutable statics; scaleAll overwrites
 * every value in place with its ViewScaler.scaleWidth result and is called from ScaledDimens.init.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ButtonBoundsTable {
    /**
     * The array reference is final, but scaleAll rewrites the contents of all four identical
     * pairs.
     */
    public static final int[][] buttonBounds = new int[][]{new int[]{481, -12}, new int[]{481, -12}, new int[]{481, -12}, new int[]{481, -12}};
    public static int bottomMargin = 7;
    public static int rowSpacing = 12;

    static void scaleAll() {
        for (int[] bound : buttonBounds) {
            bound[0] = ViewScaler.scaleWidth(bound[0]);
            bound[1] = ViewScaler.scaleWidth(bound[1]);
        }
        bottomMargin = ViewScaler.scaleWidth(bottomMargin);
        rowSpacing = ViewScaler.scaleWidth(rowSpacing);
    }
}
