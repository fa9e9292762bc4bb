/*
 * Holds five four-int bound rows and a header height as statics; scaleAll passes every entry
 * through ViewScaler.scaleWidth and stores the result back into the same arrays.
 */
package com.quadarix.live.horizontal;

import com.quadarix.helper.ViewScaler;

public class ItemBoundsTable {
    public static final int[][] itemBounds;
    public static int headerHeight = 28;

    static {
        // Rows one and four are equal, as are rows two and five; every row needs four entries
        // because scaleAll indexes 0 to 3.
        itemBounds = new int[][]{
                {163, 456, 480, 480},
                {163, 456, 812, 812},
                {163, 456, 812, 907},
                {163, 456, 480, 480},
                {163, 456, 812, 812}};
    }

    static void scaleAll() {
        headerHeight = ViewScaler.scaleWidth(headerHeight);
        for (int[] bound : itemBounds) {
            bound[0] = ViewScaler.scaleWidth(bound[0]);
            bound[1] = ViewScaler.scaleWidth(bound[1]);
            bound[2] = ViewScaler.scaleWidth(bound[2]);
            bound[3] = ViewScaler.scaleWidth(bound[3]);
        }
    }
}
